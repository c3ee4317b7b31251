/*
 * Wraps one private SharedPreferences file for string and boolean settings. It also adds small
 * helpers for starting screens, checking email format, running view animations and sharing text.
 * Every getter and setter opens the same named file, so a key written by one screen can be read by
 * any other.
 */
package com.mivifen.app.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Stored settings in one preferences file, navigation, locale and view helpers shared by the
 * screens.
 */
public class Utils {
    private static final String PREFERENCES = "mivifen_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Starts the given screen, and finishes the calling activity when asked to.
     */
    public static void goToActivity(Context context, Class<?> activity, boolean finish) {
        context.startActivity(new Intent(context, activity));
        // The finish flag has no effect for a context that is not an Activity, such as the
        // application context.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * True when the context's current locale is Arabic, whatever USER_LANGUAGE holds.
     */
    public static boolean isArabic(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().equals("ar");
    }

    public static boolean isEmailValid(String email) {
        // Null gives false instead of throwing; the string is not trimmed here, so callers trim
        // first.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void makeViewAnimation(int duration, View view, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationId);
        // Overrides the duration set in the animation resource.
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void share(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
