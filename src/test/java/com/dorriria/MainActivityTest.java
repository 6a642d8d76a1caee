package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.media.tv.TvContract;

import com.dorriria.stubs.TvProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TvProvider.install();
    }

    @Test
    public void eachTapOfTheButtonInsertsAChannelAndItsFivePrograms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnInsertDummyData).performClick();
        activity.findViewById(R.id.btnInsertDummyData).performClick();

        try (Cursor channels = activity.getContentResolver().query(TvContract.Channels.CONTENT_URI,
                new String[]{TvContract.Channels._ID}, null, null, null)) {
            assertEquals(2, channels.getCount());
            while (channels.moveToNext()) {
                try (Cursor programs = activity.getContentResolver().query(
                        TvContract.buildProgramsUriForChannel(channels.getLong(0)), null, null, null, null)) {
                    assertEquals(5, programs.getCount());
                }
            }
        }
    }

    @Test
    public void onStartItLogsEveryChannelAndEachOfItsPrograms() {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        Robolectric.buildActivity(InsertDataActivity.class).setup();

        Robolectric.buildActivity(MainActivity.class).setup();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            lines.add(item.msg);
        }
        assertEquals(12, lines.size());
        for (long channel = 1; channel <= 2; channel++) {
            assertTrue(lines.toString(), lines.get((int) (channel - 1) * 6).startsWith("Channel: null - Demo Channel (ID=" + channel + ","));
            for (int show = 1; show <= 5; show++) {
                assertTrue(lines.get((int) (channel - 1) * 6 + show).startsWith("Program on channel " + channel + ": Demo Show " + show));
            }
        }
    }
}
