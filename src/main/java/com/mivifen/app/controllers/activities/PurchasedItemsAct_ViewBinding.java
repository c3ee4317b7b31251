/*
 * Binds PurchasedItemsAct's three radio buttons and its RecyclerView from a view tree, which by
 * default is the activity's decor view. Each lookup fails with an error naming the field if the
 * view is missing or has the wrong type. unbind nulls the four fields and the target.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class PurchasedItemsAct_ViewBinding implements Unbinder {
  private PurchasedItemsAct target;

  public PurchasedItemsAct_ViewBinding(PurchasedItemsAct target) {
    // The one-argument form searches the whole window, so it works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PurchasedItemsAct_ViewBinding(PurchasedItemsAct target, View source) {
    this.target = target;

    target.rdVideos = Utils.findRequiredViewAsType(source, R.id.rdVideos, "field 'rdVideos'", RadioButton.class);
    target.rdBooks = Utils.findRequiredViewAsType(source, R.id.rdBooks, "field 'rdBooks'", RadioButton.class);
    target.rdAudios = Utils.findRequiredViewAsType(source, R.id.rdAudios, "field 'rdAudios'", RadioButton.class);
    target.rvPurchasedItems = Utils.findRequiredViewAsType(source, R.id.rvPurchasedItems, "field 'rvPurchasedItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PurchasedItemsAct target = this.target;
    // The target is read and cleared before the fields are nulled. A second call therefore finds
    // null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdVideos = null;
    target.rdBooks = null;
    target.rdAudios = null;
    target.rvPurchasedItems = null;
  }
}
