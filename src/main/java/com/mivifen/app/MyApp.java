/*
 * Application class that keeps a static reference to itself once created and initializes Firebase
 * at startup; initAppLanguage applies the stored language choice through LocaleUtils.
 */
package com.mivifen.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.mivifen.app.utilities.LocaleUtils;
import com.mivifen.app.utilities.PreferenceUtil;

public class MyApp extends MultiDexApplication {

    private static MyApp applicationInstance;

    public void onCreate() {
        super.onCreate();
        applicationInstance = this;
        FirebaseApp.initializeApp(this);
    }

    /**
     * Returns null if called before onCreate has stored the instance.
     */
    public static synchronized MyApp getInstance() {
        return applicationInstance;
    }

    public void initAppLanguage(Context context){
        LocaleUtils.initialize(context,PreferenceUtil.getSelectedLanguageId());
    }
}
