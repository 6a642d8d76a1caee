package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickTest {

    private final List<String> calls = new ArrayList<>();
    private final DoubleClick doubleClick = new DoubleClick(new DoubleClickListener() {
        @Override
        public void onSingleClick(View v, int position) {
            calls.add("single");
        }

        @Override
        public void onDoubleClick(View v, int position) {
            calls.add("double");
        }
    });
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void oneClickIsToldFromTwoWithin300Milliseconds() {
        doubleClick.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("single"), calls);

        doubleClick.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        doubleClick.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("single", "double"), calls);
    }

    @Test
    public void twoDoubleClicksInARowAreTwoDoubleClicks() {
        for (int click = 0; click < 4; click++) {
            doubleClick.onClick(view);
            // Clicks at 0, 100, 350 and 450 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(click == 1 ? 250 : 100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("double", "double"), calls);
    }
}
