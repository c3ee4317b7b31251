/*
 * Connects a VideoPlayerAct's view fields to the views in its layout, and later releases them. The
 * constructor looks up each view by id under a root view and assigns it to the matching field on
 * the target. unbind nulls those same fields and drops the target, so each binding can be unbound
 * only once.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.mivifen.app.R;
import com.potyvideo.library.AndExoPlayerView;

public class VideoPlayerAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private VideoPlayerAct target;

  public VideoPlayerAct_ViewBinding(VideoPlayerAct target) {
    // Uses the activity window's decor view as the root, so each id is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerAct_ViewBinding(VideoPlayerAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error. A layout that drops or retypes one of these views therefore
    // fails here, at bind time, not later at first use.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivDecrease = Utils.findRequiredViewAsType(source, R.id.ivDecrease, "field 'ivDecrease'", ImageView.class);
    target.ivIncrease = Utils.findRequiredViewAsType(source, R.id.ivIncrease, "field 'ivIncrease'", ImageView.class);
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.ivLocked, "field 'ivLocked'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.mPlayer, "field 'mPlayer'", AndExoPlayerView.class);
    target.audioSeek = Utils.findRequiredViewAsType(source, R.id.audioSeek, "field 'audioSeek'", SeekBar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayerAct target = this.target;
    // A second unbind fails at once instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references; any code that reads these fields after unbind gets
    // null.
    target.ivPlay = null;
    target.ivFavorite = null;
    target.ivDecrease = null;
    target.ivIncrease = null;
    target.ivLocked = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.mPlayer = null;
    target.audioSeek = null;
    target.appbar = null;
  }
}
