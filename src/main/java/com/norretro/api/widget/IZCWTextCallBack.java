/*
 * Callback that maps a URL to an array of strings to display.
 */
package com.norretro.api.widget;

public interface IZCWTextCallBack {
    String[] getShowText(String url);
}
