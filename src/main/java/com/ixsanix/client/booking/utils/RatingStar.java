/*
 * Builds five star TextViews in a horizontal row and keeps the chosen count in starNumber. Each
 * star's click listener stores its one-based position and recolours the row, and starNumber()
 * reads the count back.
 */
package com.ixsanix.client.booking.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixsanix.R;

/**
 * A row of five stars; tapping a star gives that many. Starts at five.
 */
public class RatingStar extends LinearLayout {

    private static final int MAX = 5;
    /**
     * Holds 1 to MAX once built: it starts at MAX and a tap can only set 1 to 5, so the row never
     * shows every star off.
     */
    private int starNumber = MAX;

    public RatingStar(Context context) {
        this(context, null);
    }

    public RatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            star.setPadding(6, 0, 6, 0);
            // A copy fixed per star, so tapping the third star stores 3.
            final int number = i + 1;
            star.setOnClickListener(v -> {
                starNumber = number;
                paint();
            });
            addView(star);
        }
        // Colours the row for the starting value of five before any tap.
        paint();
    }

    public int starNumber() {
        return starNumber;
    }

    /**
     * Stars at indexes below starNumber take the on colour, so with 3, stars 0 to 2 are on and 3
     * and 4 are off; it reads the first MAX children as the stars.
     */
    private void paint() {
        for (int i = 0; i < MAX; i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i < starNumber ? R.color.bookutil_star_on : R.color.bookutil_star_off));
        }
    }
}
