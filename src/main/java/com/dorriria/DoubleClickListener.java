/*
 * Callbacks for one click versus two; DoubleClick always passes position 0.
 */
package com.dorriria;

import android.view.View;

public interface DoubleClickListener {
    public abstract void onSingleClick(View v, int position);

    public abstract void onDoubleClick(View v, int position);
}
