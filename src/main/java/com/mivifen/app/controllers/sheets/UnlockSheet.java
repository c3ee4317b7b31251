/*
 * A bottom sheet that lets the user unlock something by solving an addition of two random numbers,
 * then reports success through a callback that carries no data. setCallback must be called before
 * creation, or onCreate dismisses the sheet. onCreateDialog inflates the same layout as the
 * product sheet, binds the views, draws the numbers and installs the button and hide handlers.
 * onStart collapses the sheet using the behavior saved by onCreateDialog.
 */
package com.mivifen.app.controllers.sheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

import java.util.Random;

public class UnlockSheet extends BottomSheetDialogFragment {

    @BindView(R.id.tvFrom)
    TextView tvFrom;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.tvTo)
    TextView tvTo;
    @BindView(R.id.edtInput)
    EditText edtInput;
    @BindView(R.id.btnUnlock)
    MaterialButton btnUnlock;
    @BindView(R.id.tvTryAgain)
    TextView tvTryAgain;

    /**
     * Assigned in onCreateDialog and used in onStart, which therefore needs the dialog built
     * first.
     */
    private BottomSheetBehavior mBehavior;


    /**
     * Both operands come from 11..20, so the required total lies between 22 and 40.
     */
    int from;
    int to;
    int total;

    boolean isFieldShown = false;

    UnlockCallBack callback;

    /**
     * Must run before the sheet is created, since the callback is checked in onCreate and called
     * on a correct answer.
     */
    public void setCallback(UnlockCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system restores, after a rotation for example, has lost its callback,
        // so it closes; the user opens a new one.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog mBottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        @SuppressLint("InflateParams") final View view = View.inflate(getContext(), R.layout.unlock_product_sheet, null);
        ButterKnife.bind(this, view);

        tvTryAgain.setVisibility(View.GONE);

        // Each dialog build draws new operands, so a rebuilt dialog poses a different sum.
        from = getRandomNumber();
        to = getRandomNumber();
        total = from + to;

        tvFrom.setText(String.valueOf(from));
        tvTo.setText(String.valueOf(to));


        // Blank input shows the hint and skips parsing; otherwise the trimmed text is read as an
        // int and must equal total, for example 14 and 19 need 33.
        btnUnlock.setOnClickListener(v -> {

            if (edtInput.getText().toString().trim().length() == 0)
                tvTryAgain.setVisibility(View.VISIBLE);

            else if (Integer.parseInt(edtInput.getText().toString().trim()) == total) {

                tvTryAgain.setVisibility(View.GONE);
                // Success is reported before the sheet dismisses itself.
                callback.onSuccess();
                dismiss();
            } else
                tvTryAgain.setVisibility(View.VISIBLE);


        });

        mBottomSheetDialog.setContentView(view);
        // The parent only exists after setContentView wraps the view, so the behavior lookup must
        // come after it.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet dismisses the fragment.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        return mBottomSheetDialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog, as by a back press, closes the fragment as well.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The sheet opens at its peek height each time it starts.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    private int getRandomNumber() {
        Random r = new Random();
        // nextInt(10) returns 0..9, so the result spans 11..20; 5 maps to 16.
        return r.nextInt(10) + 11;
    }

    public interface UnlockCallBack {
        public void onSuccess();
    }

}
