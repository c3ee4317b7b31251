/*
 * A bottom sheet that unlocks a product once the user solves a small addition: it shows two random
 * numbers and, when the typed sum matches, hands the stored product to the caller's callback and
 * closes. The caller must call setProductAndCallback before the sheet is created, because onCreate
 * dismisses it when no callback is set. onCreateDialog inflates and binds the views, picks the
 * numbers and wires the button and hide handling. onStart then collapses the sheet through the
 * behavior that onCreateDialog stored.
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
import com.mivifen.app.models.responses.ProductResponse;

import java.util.Random;

public class UnlockProductSheet extends BottomSheetDialogFragment {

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
     * Set in onCreateDialog and read in onStart, so onStart depends on the dialog having been
     * created first.
     */
    private BottomSheetBehavior mBehavior;


    /**
     * from and to are each in 11..20, so total, the answer the input must equal, is in 22..40.
     */
    int from;
    int to;
    int total;

    boolean isFieldShown = false;

    ProductResponse product;
    UnlockProductCallBack callback;

    /**
     * The product is not read here; it is handed back unchanged through onSuccess when the answer
     * is right.
     */
    public void setProductAndCallback(ProductResponse response, UnlockProductCallBack callback) {
        this.callback = callback;
        this.product = response;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system restores, after a rotation for example, has lost its callback
        // and product, so it closes; the user opens a new one.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog mBottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        @SuppressLint("InflateParams") final View view = View.inflate(getContext(), R.layout.unlock_product_sheet, null);
        ButterKnife.bind(this, view);

        // The hint stays hidden until an empty or wrong answer is submitted.
        tvTryAgain.setVisibility(View.GONE);

        // New numbers are drawn each time the dialog is built, so a rebuilt dialog asks a fresh
        // sum.
        from = getRandomNumber();
        to = getRandomNumber();
        total = from + to;

        tvFrom.setText(String.valueOf(from));
        tvTo.setText(String.valueOf(to));


        // An empty or blank input shows the hint without parsing; otherwise the trimmed text is
        // compared as an int, so with 13 and 17 only 30 unlocks.
        btnUnlock.setOnClickListener(v -> {

            if (edtInput.getText().toString().trim().length() == 0)
                tvTryAgain.setVisibility(View.VISIBLE);

            else if (Integer.parseInt(edtInput.getText().toString().trim()) == total) {

                tvTryAgain.setVisibility(View.GONE);
                // The callback runs before the dismiss, while the sheet is still attached.
                callback.onSuccess(product);
                dismiss();
            } else
                tvTryAgain.setVisibility(View.VISIBLE);


        });

        mBottomSheetDialog.setContentView(view);
        // The behavior belongs to the container that setContentView wraps the view in, so this
        // must follow setContentView; before it the view has no parent.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away closes the fragment too.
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

    /**
     * A cancel, such as a back press or a tap outside, also dismisses the fragment.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start shows the sheet at its peek height rather than expanded.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    /**
     * nextInt(10) yields 0..9 and adding 11 gives 11..20; for example 0 becomes 11 and 9 becomes
     * 20.
     */
    private int getRandomNumber() {
        Random r = new Random();
        return r.nextInt(10) + 11;
    }

    /**
     * Implemented by the caller; onSuccess receives the product passed to setProductAndCallback.
     */
    public interface UnlockProductCallBack {
        public void onSuccess(ProductResponse response);
    }

}
