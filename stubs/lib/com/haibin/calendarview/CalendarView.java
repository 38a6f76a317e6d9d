// Stand-in for the calendarview library: a month grid drawn on a Canvas; a swipe or scrollToPre/Next pages the months, marked days carry a dot, a tap selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int ACCENT = Color.rgb(0x3f, 0x8e, 0xfc);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;
    private final Set<String> marked = new HashSet<>();
    private int year, month;
    private Calendar selected;
    /**
     * onCalendarOutOfRange is never called here, as this view has no date range; the library calls
     * it for a tap on a day outside its set range.
     */
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent a, MotionEvent b, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                page(vx < 0 ? 1 : -1);
                return true;
            }
        });
        selected = today();
        year = selected.getYear();
        month = selected.getMonth();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private java.util.Calendar first() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** The days to mark, as the values of the map. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        // Only the values' dates are used to mark days, and their scheme text and colour are not
        // drawn; the library looks marked days up by the map's keys and draws each scheme.
        marked.clear();
        for (Calendar c : schemes.values()) marked.add(c.toString());
        invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void scrollToCurrent() {
        Calendar t = today();
        show(t.getYear(), t.getMonth(), t);
    }

    /**
     * smoothScroll is ignored and the month changes at once; the library animates the page change
     * when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        page(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        page(1);
    }

    /** Another month selects today when it is this month, else its first day. */
    private void page(int by) {
        int m = year * 12 + month - 1 + by;
        Calendar t = today();
        int y = m / 12, mo = m % 12 + 1;
        show(y, mo, y == t.getYear() && mo == t.getMonth() ? t : day(y, mo, 1));
    }

    private void show(int y, int m, Calendar select) {
        boolean monthChanged = y != year || m != month;
        year = y;
        month = m;
        selected = select;
        invalidate();
        if (monthChanged && monthListener != null) monthListener.onMonthChange(year, month);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    private void tap(float x, float y) {
        int row = (int) (y / (getHeight() / 7f)), col = (int) (x / (getWidth() / 7f));
        int d = (row - 1) * 7 + col - (first().get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        if (row < 1 || col > 6 || d < 1 || d > first().getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) return;
        selected = day(year, month, d);
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(selected, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize((int) (7 * 44 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 7f;
        paint.setTextSize(14 * density * getResources().getConfiguration().fontScale);
        float middle = -(paint.descent() + paint.ascent()) / 2;
        String[] names = new DateFormatSymbols().getShortWeekdays();
        paint.setColor(Color.GRAY);
        for (int c = 0; c < 7; c++) canvas.drawText(names[c + 1], (c + .5f) * w, h / 2 + middle, paint);
        java.util.Calendar first = first();
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1, days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        String today = today().toString();
        for (int d = 1; d <= days; d++) {
            int i = offset + d - 1;
            float cx = (i % 7 + .5f) * w, cy = (i / 7 + 1.5f) * h;
            String key = day(year, month, d).toString();
            boolean isSelected = key.equals(selected.toString());
            if (isSelected) {
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, Math.min(w, h) * .4f, paint);
            }
            paint.setColor(isSelected ? Color.WHITE : key.equals(today) ? ACCENT : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy + middle, paint);
            if (marked.contains(key)) canvas.drawCircle(cx, cy + h * .3f, 2.5f * density, paint);
        }
    }
}
