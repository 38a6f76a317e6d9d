/*
 * Callback receiving a click on an Editable at a given position.
 */
package com.norretro.api.widget;

import android.text.Editable;

public interface ZCWImageClick {
    public void click(Editable e, int position);
}
