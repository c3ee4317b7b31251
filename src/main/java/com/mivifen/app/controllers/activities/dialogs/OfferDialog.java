/*
 * Shows a titleless offer dialog with three subscription prices and a promo code field, and
 * reports the user's choice through OfferActions. The constructor stores the activity, product and
 * callback, and Dialog.onCreate then inflates the layout, binds the views through
 * OfferDialog_ViewBinding and wires the buttons. The subscribe button and a valid promo code call
 * the callback before closing the dialog. The callback must not be null, since every button except
 * skip calls it without a check.
 */
package com.mivifen.app.controllers.activities.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.utilities.Utils;

public class OfferDialog extends Dialog {
    @BindView(R.id.btnSubscribe)
    MaterialButton btnSubscribe;
    @BindView(R.id.ivSkip)
    ImageView ivSkip;
    @BindView(R.id.tvWeeklyPrice)
    TextView tvWeeklyPrice;
    @BindView(R.id.tvMonthlyPrice)
    TextView tvMonthlyPrice;
    @BindView(R.id.tvYearlyPrice)
    TextView tvYearlyPrice;
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.btnPromoCode)
    MaterialButton btnPromoCode;

    ProductResponse product;
    Activity context;
    OfferActions callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offer_dialog);
        // Must follow setContentView because the binding looks the views up in the window's decor
        // view. Every field used below stays null until this runs.
        ButterKnife.bind(this);

        btnSubscribe.setOnClickListener(v -> {
            callback.onSubscription(product);
            dismiss();
        });
        ivSkip.setOnClickListener(v -> dismiss());

        tvWeeklyPrice.setText(Utils.getValue(context, "SAVED_WEEKLY_PRICE", "$0.99"));
        tvMonthlyPrice.setText(Utils.getValue(context, "SAVED_MONTHLY_PRICE", "$2.99"));
        tvYearlyPrice.setText(Utils.getValue(context, "SAVED_YEARLY_PRICE", "$15.99"));

        btnPromoCode.setOnClickListener(v -> {
            // The trimmed input decides the outcome: "  AB1 " is sent as "AB1", while blank or
            // whitespace-only text calls onCodeError and leaves the dialog open.
            if (edtCode.getText().toString().trim().length() > 0){
                callback.onPromoCode(edtCode.getText().toString().trim());
                dismiss();
            } else callback.onCodeError();
        });
    }

    public OfferDialog(Activity context, ProductResponse product, OfferActions callback) {
        super(context);
        this.context = context;
        this.product = product;
        this.callback = callback;
    }

    public interface OfferActions{
        void onProductPurchase(ProductResponse product);
        void onSubscription(ProductResponse product);
        void onPromoCode(String code);
        void onCodeError();
    }
}
