/*
 * Connects ChangePassAct's six view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any root view it is given. unbind() drops the references so the views can be released,
 * and a second call fails.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

public class ChangePassAct_ViewBinding implements Unbinder {
  private ChangePassAct target;

  public ChangePassAct_ViewBinding(ChangePassAct target) {
    // Delegates to the two-argument constructor, using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassAct_ViewBinding(ChangePassAct target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, with the quoted field name in its message.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.ivPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.ivPasswordVisibility, "field 'ivPasswordVisibility'", ImageView.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edtConfirmPassword, "field 'edtConfirmPassword'", EditText.class);
    target.ivPasswordVisibility2 = Utils.findRequiredViewAsType(source, R.id.ivPasswordVisibility2, "field 'ivPasswordVisibility2'", ImageView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    ChangePassAct target = this.target;
    // target is cleared before the fields, so a second unbind() finds null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCode = null;
    target.edtPassword = null;
    target.ivPasswordVisibility = null;
    target.edtConfirmPassword = null;
    target.ivPasswordVisibility2 = null;
    target.btnConfirm = null;
  }
}
