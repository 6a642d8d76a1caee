package com.dorriria;

import android.app.Activity;

import java.util.Calendar;
import java.util.Date;

/**
 * Base Activity of the app's screens: null-safe string and airing-time checks shared by the
 * models and adapters, and destroy(), where a screen releases its player and timers.
 */
public abstract class MasterActivity extends Activity {

    /**
     * A null string comes back as "", so callers can use the result without a null check.
     */
    public static String checkStringIsNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * True from start (inclusive) up to end (exclusive), so a program airs until its end time.
     */
    public static boolean isNowInBetween(Date start, Date end) {
        Date now = Calendar.getInstance().getTime();
        return !now.before(start) && now.before(end);
    }

    public abstract void destroy();
}
