// Stand-in for the multi-languages library: tells MultiLanguage the locale the app has chosen.
package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {
    Locale getSetLanguageLocale(Context context);
}
