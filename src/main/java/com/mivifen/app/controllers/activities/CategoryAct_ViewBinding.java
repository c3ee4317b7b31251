/*
 * ButterKnife binding that finds rvCategories in the activity's view tree and assigns it to the
 * activity's field, and clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class CategoryAct_ViewBinding implements Unbinder {
  private CategoryAct target;

  public CategoryAct_ViewBinding(CategoryAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryAct_ViewBinding(CategoryAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, so the layout must
    // contain rvCategories.
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'rvCategories'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategories = null;
  }
}
