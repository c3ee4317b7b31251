/*
 * Connects UnlockProductSheet's six view fields to views looked up by id in an inflated layout,
 * and clears them on unbind. The constructor assigns each field from the source view with the
 * required type; unbind nulls the same fields and forgets the target, so each instance can be
 * unbound only once.
 */
package com.mivifen.app.controllers.sheets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

public class UnlockProductSheet_ViewBinding implements Unbinder {
  private UnlockProductSheet target;

  @UiThread
  public UnlockProductSheet_ViewBinding(UnlockProductSheet target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view has a different type.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tvTo, "field 'tvTo'", TextView.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edtInput, "field 'edtInput'", EditText.class);
    target.btnUnlock = Utils.findRequiredViewAsType(source, R.id.btnUnlock, "field 'btnUnlock'", MaterialButton.class);
    target.tvTryAgain = Utils.findRequiredViewAsType(source, R.id.tvTryAgain, "field 'tvTryAgain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockProductSheet target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the sheet's references to its views.
    target.tvFrom = null;
    target.tvOperation = null;
    target.tvTo = null;
    target.edtInput = null;
    target.btnUnlock = null;
    target.tvTryAgain = null;
  }
}
