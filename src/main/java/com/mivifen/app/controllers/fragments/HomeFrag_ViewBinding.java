/*
 * Connects HomeFrag's view fields to the views under a given root view, and later clears them. The
 * constructor finds each view by id and assigns it to the matching field. It fails at once if an
 * id is missing or the view has another class. unbind nulls the same fields and the stored target,
 * and a second unbind throws.
 */
package com.mivifen.app.controllers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class HomeFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what makes a repeated unbind fail.
   */
  private HomeFrag target;

  /**
   * There is no single-argument constructor here, so the caller must supply the root, as HomeFrag
   * does with its inflated layout.
   */
  public HomeFrag_ViewBinding(HomeFrag target, View source) {
    this.target = target;

    target.relResources = Utils.findRequiredViewAsType(source, R.id.relResources, "field 'relResources'", RelativeLayout.class);
    target.relAudio = Utils.findRequiredViewAsType(source, R.id.relAudio, "field 'relAudio'", RelativeLayout.class);
    target.relVideos = Utils.findRequiredViewAsType(source, R.id.relVideos, "field 'relVideos'", RelativeLayout.class);
    target.relBooks = Utils.findRequiredViewAsType(source, R.id.relBooks, "field 'relBooks'", RelativeLayout.class);
    target.relFavorites = Utils.findRequiredViewAsType(source, R.id.relFavorites, "field 'relFavorites'", RelativeLayout.class);
    target.circleSearch = Utils.findRequiredViewAsType(source, R.id.circleSearch, "field 'circleSearch'", ImageView.class);
    target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tvViewAll, "field 'tvViewAll'", TextView.class);
    target.rvRecommended = Utils.findRequiredViewAsType(source, R.id.rvRecommended, "field 'rvRecommended'", RecyclerView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fields read null until a new binding sets them again.
    target.relResources = null;
    target.relAudio = null;
    target.relVideos = null;
    target.relBooks = null;
    target.relFavorites = null;
    target.circleSearch = null;
    target.tvViewAll = null;
    target.rvRecommended = null;
    target.ivShare = null;
  }
}
