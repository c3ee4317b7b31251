/*
 * Binds ProductsAct's product list field to the rvProducts view and sets it back to null on
 * unbind. Unbinding twice throws, because the target reference is cleared on the first call.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class ProductsAct_ViewBinding implements Unbinder {
  private ProductsAct target;

  @UiThread
  public ProductsAct_ViewBinding(ProductsAct target) {
    // The one-argument form searches for the view in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductsAct_ViewBinding(ProductsAct target, View source) {
    this.target = target;

    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProducts = null;
  }
}
