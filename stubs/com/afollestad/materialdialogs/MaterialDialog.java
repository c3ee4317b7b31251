// Stand-in for material-dialogs' MaterialDialog (the served build needs the pre-AndroidX support
// library): the dialog that MaterialStyledDialog shows and hands to its button callbacks.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class MaterialDialog extends Dialog {

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }
}
