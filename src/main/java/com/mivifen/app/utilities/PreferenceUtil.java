package com.mivifen.app.utilities;

import com.mivifen.app.MyApp;

/**
 * Reads app-wide settings through the application instance.
 */
public class PreferenceUtil {

    public static String getSelectedLanguageId() {
        // Uses the application context, so it works without an activity. Returns "en" until a
        // language is chosen.
        return Utils.getValue(MyApp.getInstance(), "USER_LANGUAGE", "en");
    }
}
