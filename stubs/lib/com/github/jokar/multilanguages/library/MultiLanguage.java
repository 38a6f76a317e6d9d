// Stand-in for the multi-languages library: wraps contexts, and sets the application's resources, in the locale the listener gives.
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class MultiLanguage {
    private static LanguageLocalListener listener;

    public static void init(LanguageLocalListener languageLocalListener) {
        listener = languageLocalListener;
    }

    private static Locale locale(Context context) {
        return listener == null ? null : listener.getSetLanguageLocale(context);
    }

    /** A context whose resources use the chosen locale; context itself while there is none. */
    public static Context setLocal(Context context) {
        Locale locale = locale(context);
        if (locale == null) return context;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static void setApplicationLanguage(Context context) {
        Locale locale = locale(context);
        if (locale == null) return;
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** A system configuration change resets the application's locale: set the chosen one again. */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }
}
