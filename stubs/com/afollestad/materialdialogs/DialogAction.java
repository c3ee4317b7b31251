// Stand-in for material-dialogs' DialogAction (the served build needs the pre-AndroidX support
// library): which button of a dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * Material-dialogs also defines NEUTRAL; this stub does not.
     */
    POSITIVE,
    NEGATIVE
}
