/*
 * Finds ProfileAct's eight view fields by id in the given root and assigns them: the avatar
 * preview and edit icon, four text fields and two buttons. Unbind sets all eight back to null.
 * Each lookup throws if its id is absent or the view has another type, so a layout that drops any
 * of these views fails as soon as the activity binds.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.mivifen.app.R;

public class ProfileAct_ViewBinding implements Unbinder {
  private ProfileAct target;

  @UiThread
  public ProfileAct_ViewBinding(ProfileAct target) {
    // Without an explicit root, every lookup searches the activity's whole window through its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileAct_ViewBinding(ProfileAct target, View source) {
    this.target = target;

    // The error label names the field, so a failed lookup says which binding broke.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", MaterialButton.class);
    target.btnMySubs = Utils.findRequiredViewAsType(source, R.id.btnMySubs, "field 'btnMySubs'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileAct target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind fail here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivEdit = null;
    target.edtName = null;
    target.edtEmail = null;
    target.edtMobile = null;
    target.edtCountry = null;
    target.btnSave = null;
    target.btnMySubs = null;
  }
}
