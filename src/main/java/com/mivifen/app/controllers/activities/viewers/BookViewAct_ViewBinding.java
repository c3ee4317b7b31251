/*
 * Generated ButterKnife binding for BookViewAct. Its constructor looks up each of the eight
 * annotated view IDs in a root view and assigns them to the activity's fields. unbind clears those
 * same fields and can be called only once.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.AppBarLayout;
import com.mivifen.app.R;

public class BookViewAct_ViewBinding implements Unbinder {
  private BookViewAct target;

  public BookViewAct_ViewBinding(BookViewAct target) {
    // Uses the window's decor view as the root, so the activity must already have its content view
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BookViewAct_ViewBinding(BookViewAct target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the given class; the quoted
    // field name is what appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.title_textView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'title_textView'", TextView.class);
    target.count_TextView = Utils.findRequiredViewAsType(source, R.id.count_TextView, "field 'count_TextView'", TextView.class);
    target.favourite_ImageView = Utils.findRequiredViewAsType(source, R.id.favourite_ImageView, "field 'favourite_ImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookViewAct target = this.target;
    // target is nulled before the fields are cleared, so a second call finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pdfView = null;
    target.tvCount = null;
    target.ivFavorite = null;
    target.appbar = null;
    target.title_textView = null;
    target.count_TextView = null;
    target.favourite_ImageView = null;
  }
}
