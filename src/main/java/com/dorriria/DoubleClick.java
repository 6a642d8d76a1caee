package com.dorriria;

import android.os.Handler;
import android.view.View;

/**
 * Tells single from double clicks by counting the clicks that land within the interval after a
 * click.
 */
public class DoubleClick implements View.OnClickListener {
    private final DoubleClickListener doubleClickListener;
    /**
     * Binds to the looper of the constructing thread, so it must be created on a thread that has
     * one, usually the main thread.
     */
    private final Handler mHandler = new Handler();
    private int clicks;
    private boolean isBusy = false;
    private long doubleClickInterval;

    public DoubleClick(final DoubleClickListener doubleClickListener, long doubleClickInterval) {
        this.doubleClickListener = doubleClickListener;
        this.doubleClickInterval = doubleClickInterval;
    }

    public DoubleClick(final DoubleClickListener doubleClickListener) {
        this(doubleClickListener, 300);
    }

    @Override
    public void onClick(final View view) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            // Only the first click of a burst posts the check; it sees all clicks counted within
            // the interval and resets the count, so the next click starts a new burst.
            if (clicks == 1) mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clicks >= 2)
                        doubleClickListener.onDoubleClick(view, 0);
                    if (clicks == 1)
                        doubleClickListener.onSingleClick(view, 0);
                    clicks = 0;
                }
            }, doubleClickInterval);
            isBusy = false;
        }

    }
}
