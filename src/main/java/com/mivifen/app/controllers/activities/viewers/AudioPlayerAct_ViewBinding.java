/*
 * Connects AudioPlayerAct's ten @BindView fields, the player view among them, to the views of the
 * activity's layout, and later clears them. The one-argument constructor searches the window's
 * decor view, so setContentView must run first, as onCreate does before ButterKnife.bind.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;
import com.potyvideo.library.AndExoAudioView;

public class AudioPlayerAct_ViewBinding implements Unbinder {
  private AudioPlayerAct target;

  @UiThread
  public AudioPlayerAct_ViewBinding(AudioPlayerAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayerAct_ViewBinding(AudioPlayerAct target, View source) {
    this.target = target;

    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivDecrease = Utils.findRequiredViewAsType(source, R.id.ivDecrease, "field 'ivDecrease'", ImageView.class);
    target.ivIncrease = Utils.findRequiredViewAsType(source, R.id.ivIncrease, "field 'ivIncrease'", ImageView.class);
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.ivLocked, "field 'ivLocked'", ImageView.class);
    target.audioSeek = Utils.findRequiredViewAsType(source, R.id.audioSeek, "field 'audioSeek'", SeekBar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // As with every lookup here, a missing id or a view of another type throws with the field name
    // in the message. The activity then fails at bind time instead of when the player is first
    // used.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.mPlayer, "field 'mPlayer'", AndExoAudioView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayerAct target = this.target;
    // Only one unbind is allowed. Nulling the fields does not release the player, which the
    // activity does itself in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlay = null;
    target.ivFavorite = null;
    target.ivDecrease = null;
    target.ivIncrease = null;
    target.ivLocked = null;
    target.audioSeek = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.mPlayer = null;
  }
}
