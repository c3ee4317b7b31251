/*
 * Binds PromoCodeAct's two view fields from a view tree and clears them again. The one-argument
 * constructor searches the activity window's decor view. unbind nulls both fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

public class PromoCodeAct_ViewBinding implements Unbinder {
  private PromoCodeAct target;

  public PromoCodeAct_ViewBinding(PromoCodeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromoCodeAct_ViewBinding(PromoCodeAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // is not of the given class.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    PromoCodeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCode = null;
    target.btnAdd = null;
  }
}
