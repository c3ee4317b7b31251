/*
 * Pairs an in-memory bitmap with its URI string and a flag the caller sets; each field is set on
 * its own and none is derived from another.
 */
package com.mivifen.app.models.entities;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalImage implements Serializable {
    private Bitmap bitmap;
    /**
     * False until setExtra(true) is called.
     */
    private boolean isExtra;
    private String uri;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isExtra() {
        return isExtra;
    }

    public void setExtra(boolean extra) {
        isExtra = extra;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
