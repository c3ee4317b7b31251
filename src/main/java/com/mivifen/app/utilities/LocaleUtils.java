package com.mivifen.app.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's language to the default locale and to a context's resources.
 */
public class LocaleUtils {

    public static void initialize(Context context, String language) {
        Locale locale = new Locale(language);
        // The default locale is changed too, so anything formatted with Locale.getDefault()
        // follows the app's language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // For "ar" this makes layouts right-to-left.
        configuration.setLayoutDirection(locale);
        // Only this context's resources are updated. Screens already shown keep the old language
        // until they are recreated.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
