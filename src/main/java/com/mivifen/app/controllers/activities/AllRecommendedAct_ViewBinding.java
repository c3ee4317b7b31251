/*
 * ButterKnife binding that assigns the activity's RecyclerView field from its layout and sets it
 * back to null on unbind.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class AllRecommendedAct_ViewBinding implements Unbinder {
  private AllRecommendedAct target;

  public AllRecommendedAct_ViewBinding(AllRecommendedAct target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AllRecommendedAct_ViewBinding(AllRecommendedAct target, View source) {
    this.target = target;

    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllRecommendedAct target = this.target;
    // A second unbind throws an exception, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProducts = null;
  }
}
