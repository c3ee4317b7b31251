/*
 * Connects ForgotPassAct's email field and send button to their layout views and clears them in
 * unbind(); the one-argument constructor looks them up under the activity window's decor view.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class ForgotPassAct_ViewBinding implements Unbinder {
  private ForgotPassAct target;

  public ForgotPassAct_ViewBinding(ForgotPassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPassAct_ViewBinding(ForgotPassAct target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the requested class.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btnSendCode, "field 'btnSendCode'", Button.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgotPassAct target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendCode = null;
    target.edtEmail = null;
  }
}
