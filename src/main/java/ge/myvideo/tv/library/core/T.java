/*
 * Loads three string arrays from resources into static fields and serves them by index.
 */
package ge.myvideo.tv.library.core;

import android.content.res.Resources;

import ge.myvideo.tv.library.R;

/**
 * The UI's translated strings, by index, and the names of days and months.
 */
public final class T {

    private static String[] strings;
    private static String[] days;
    private static String[] months;

    private T() {
    }

    /**
     * Must run before get, getDay or getMonth; until it does, the arrays are null and those calls
     * throw NullPointerException.
     */
    public static void setUp() {
        Resources res = A.getContext().getResources();
        strings = res.getStringArray(R.array.t_strings);
        days = res.getStringArray(R.array.t_days);
        months = res.getStringArray(R.array.t_months);
    }

    public static String get(int id) {
        // An id outside the array throws ArrayIndexOutOfBoundsException.
        return strings[id];
    }

    // day as Date.getDay(): 0 is Sunday
    public static String getDay(int day) {
        return days[day];
    }

    // month as Date.getMonth(): 0 is January
    public static String getMonth(int month) {
        return months[month];
    }
}
