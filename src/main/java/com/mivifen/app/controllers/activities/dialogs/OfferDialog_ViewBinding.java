/*
 * Connects OfferDialog's @BindView fields to the views of its layout and later clears them. The
 * one-argument constructor searches the dialog window's decor view, so it works only after
 * setContentView has run. unbind nulls each field and may run only once.
 */
package com.mivifen.app.controllers.activities.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

public class OfferDialog_ViewBinding implements Unbinder {
  private OfferDialog target;

  @UiThread
  public OfferDialog_ViewBinding(OfferDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfferDialog_ViewBinding(OfferDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or is of another
    // type. A layout change that drops an id therefore breaks the dialog at bind time rather than
    // on first use.
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnSubscribe, "field 'btnSubscribe'", MaterialButton.class);
    target.ivSkip = Utils.findRequiredViewAsType(source, R.id.ivSkip, "field 'ivSkip'", ImageView.class);
    target.tvWeeklyPrice = Utils.findRequiredViewAsType(source, R.id.tvWeeklyPrice, "field 'tvWeeklyPrice'", TextView.class);
    target.tvMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPrice, "field 'tvMonthlyPrice'", TextView.class);
    target.tvYearlyPrice = Utils.findRequiredViewAsType(source, R.id.tvYearlyPrice, "field 'tvYearlyPrice'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.btnPromoCode = Utils.findRequiredViewAsType(source, R.id.btnPromoCode, "field 'btnPromoCode'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDialog target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubscribe = null;
    target.ivSkip = null;
    target.tvWeeklyPrice = null;
    target.tvMonthlyPrice = null;
    target.tvYearlyPrice = null;
    target.edtCode = null;
    target.btnPromoCode = null;
  }
}
