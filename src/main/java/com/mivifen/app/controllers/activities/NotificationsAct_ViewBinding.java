/*
 * Binds NotificationsAct's notification list and on/off switch fields to views in a root view and
 * sets them back to null on unbind. Binding must happen after the layout is in place, because each
 * lookup throws if its id is missing or the view has a different type.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivifen.app.R;

public class NotificationsAct_ViewBinding implements Unbinder {
  private NotificationsAct target;

  @UiThread
  public NotificationsAct_ViewBinding(NotificationsAct target) {
    // With no explicit root, both views are searched for in the activity's whole window through
    // its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsAct_ViewBinding(NotificationsAct target, View source) {
    this.target = target;

    target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
    target.switchNotifications = Utils.findRequiredViewAsType(source, R.id.switchNotifications, "field 'switchNotifications'", SwitchMaterial.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsAct target = this.target;
    // Target is cleared on the first unbind, so a second call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotifications = null;
    target.switchNotifications = null;
  }
}
