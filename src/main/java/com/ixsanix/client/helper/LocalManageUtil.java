package com.ixsanix.client.helper;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;

import com.github.jokar.multilanguages.library.MultiLanguage;

import java.util.Locale;

/**
 * The app's language: the one chosen (a language tag such as "en" or "zh-CN", kept in SPUtil's file), else the
 * system's.
 */
public class LocalManageUtil {

    /**
     * The chosen language tag; "" when none is chosen.
     */
    public static String getSelectLanguage(Context context) {
        return SPUtil.getInstance(context).getSelectLanguage();
    }

    /**
     * The locale of the chosen language, or the system's when none is chosen.
     */
    public static Locale getSetLanguageLocale(Context context) {
        String language = getSelectLanguage(context);
        return language.isEmpty() ? SPUtil.getInstance(context).getSystemCurrentLocal() : Locale.forLanguageTag(language);
    }

    /**
     * Saves the choice and applies it to the application's resources.
     */
    public static void saveSelectLanguage(Context context, String select) {
        SPUtil.getInstance(context).saveLanguage(select);
        MultiLanguage.setApplicationLanguage(context);
    }

    public static void saveSystemCurrentLanguage(Context context) {
        saveSystemCurrentLanguage(context, context.getResources().getConfiguration());
    }

    public static void saveSystemCurrentLanguage(Context context, Configuration newConfig) {
        SPUtil.getInstance(context).setSystemCurrentLocal(ConfigurationCompat.getLocales(newConfig).get(0));
    }
}
