/*
 * A lazily created singleton over the language_setting preferences file. It saves and reads the
 * chosen language under language_select, the same file and key ParamsInterceptor reads for its
 * lang header. It also keeps a system locale that lives in memory only.
 */
package com.ixsanix.client.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

class SPUtil {

    private final String SP_NAME = "language_setting";
    private final String TAG_LANGUAGE = "language_select";
    private final String TAG_SYSTEM_LANGUAGE = "system_language";
    private static volatile SPUtil instance;
    /**
     * Never persisted: it starts as Locale.ENGLISH and is lost when the process ends.
     */
    private Locale systemCurrentLocal = Locale.ENGLISH;

    private final SharedPreferences mSharedPreferences;

    public SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveLanguage(String language) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TAG_LANGUAGE, language);
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public String getSelectLanguage() {
        // Returns "" when nothing has been saved, whereas ParamsInterceptor falls back to "en".
        return mSharedPreferences.getString(TAG_LANGUAGE, "");
    }

    public Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public void setSystemCurrentLocal(Locale systemCurrentLocal) {
       this.systemCurrentLocal= systemCurrentLocal;
    }


    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used to open
     * the preferences, and later contexts are ignored.
     */
    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }
}
