/*
 * Assigns UnlockSheet's six view fields from views found by id in an inflated layout and sets them
 * back to null on unbind. The constructor performs typed, required lookups; unbind clears those
 * fields and the target reference, so a second unbind on the same instance throws.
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

public class UnlockSheet_ViewBinding implements Unbinder {
  private UnlockSheet target;

  @UiThread
  public UnlockSheet_ViewBinding(UnlockSheet target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, quoting the field name in the
    // error.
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
    UnlockSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.tvFrom = null;
    target.tvOperation = null;
    target.tvTo = null;
    target.edtInput = null;
    target.btnUnlock = null;
    target.tvTryAgain = null;
  }
}
