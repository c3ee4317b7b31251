/*
 * Sets the activity's twelve view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor takes the window's decor view as that
 * root, so it needs the content view set first, as onCreate does before ButterKnife.bind. Each
 * lookup is required: a missing id or a view of another type fails the bind, with the field's name
 * in the message.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class AudioPlayerStreamAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AudioPlayerStreamAct target;

  public AudioPlayerStreamAct_ViewBinding(AudioPlayerStreamAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioPlayerStreamAct_ViewBinding(AudioPlayerStreamAct target, View source) {
    this.target = target;

    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivDecrease = Utils.findRequiredViewAsType(source, R.id.ivDecrease, "field 'ivDecrease'", ImageView.class);
    target.ivIncrease = Utils.findRequiredViewAsType(source, R.id.ivIncrease, "field 'ivIncrease'", ImageView.class);
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.ivLocked, "field 'ivLocked'", ImageView.class);
    target.fileSeek = Utils.findRequiredViewAsType(source, R.id.fileSeek, "field 'fileSeek'", SeekBar.class);
    target.audioSeek = Utils.findRequiredViewAsType(source, R.id.audioSeek, "field 'audioSeek'", SeekBar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvPassed = Utils.findRequiredViewAsType(source, R.id.tvPassed, "field 'tvPassed'", TextView.class);
    target.tvRemaining = Utils.findRequiredViewAsType(source, R.id.tvRemaining, "field 'tvRemaining'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioPlayerStreamAct target = this.target;
    // A second unbind throws, since target is set to null below before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected while the activity object is still
    // held.
    target.ivPlay = null;
    target.ivFavorite = null;
    target.ivDecrease = null;
    target.ivIncrease = null;
    target.ivLocked = null;
    target.fileSeek = null;
    target.audioSeek = null;
    target.ivLogo = null;
    target.tvPassed = null;
    target.tvRemaining = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
