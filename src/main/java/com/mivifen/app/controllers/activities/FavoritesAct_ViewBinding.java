/*
 * Connects FavoritesAct's three radio buttons and its RecyclerView to their layout views by id and
 * clears those references in unbind(). The lookup root is either the activity window's decor view
 * or a view passed in.
 */
package com.mivifen.app.controllers.activities;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivifen.app.R;

public class FavoritesAct_ViewBinding implements Unbinder {
  private FavoritesAct target;

  public FavoritesAct_ViewBinding(FavoritesAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoritesAct_ViewBinding(FavoritesAct target, View source) {
    this.target = target;

    // A missing id or a view of a different class makes this lookup throw instead of leaving the
    // field null.
    target.rdVideos = Utils.findRequiredViewAsType(source, R.id.rdVideos, "field 'rdVideos'", RadioButton.class);
    target.rdBooks = Utils.findRequiredViewAsType(source, R.id.rdBooks, "field 'rdBooks'", RadioButton.class);
    target.rdAudios = Utils.findRequiredViewAsType(source, R.id.rdAudios, "field 'rdAudios'", RadioButton.class);
    target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rvFavorites, "field 'rvFavorites'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesAct target = this.target;
    // Clearing target first turns a repeated unbind() into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdVideos = null;
    target.rdBooks = null;
    target.rdAudios = null;
    target.rvFavorites = null;
  }
}
