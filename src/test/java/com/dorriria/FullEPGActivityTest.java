package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.adapters.FullChannelAdapter;
import com.dorriria.adapters.FullChannelProgramAdapter;
import com.dorriria.models.ChannelEvent;
import com.dorriria.stubs.TvProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FullEPGActivityTest {

    private static final long MINUTE = 60 * 1000L;
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<FullEPGActivity> controller;

    @Before
    public void setUp() {
        TvProvider.install();
        // The guide keeps its state in static fields, which outlive one activity.
        FullEPGActivity.startingTime = 0;
        FullEPGActivity.channelEvent = null;
        FullEPGActivity.channelDataModel = null;
        FullChannelAdapter.mHorizontalGridList.clear();
        FullChannelAdapter.selectedView = null;
        FullChannelAdapter.scroll_offset = 0;
        FullChannelAdapter.scroll_timebaroffset = 0;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    private FullEPGActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(FullEPGActivity.class).setup();
        Start.settle();
        return controller.get();
    }

    private static long insertChannel(String number, String name) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TvContract.Channels.CONTENT_URI, values));
    }

    private static void insertProgram(long channelId, String title, long start, long end) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.Programs.COLUMN_TITLE, title);
        values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, title + " story");
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, start);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, end);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.Programs.CONTENT_URI, values);
    }

    /** A program that has just ended, then one airing for 90 minutes. */
    private static void insertEndedThenAiring() {
        long now = System.currentTimeMillis();
        long news = insertChannel("5", "News");
        insertProgram(news, "Ended", now - 120 * MINUTE, now - 1000);
        insertProgram(news, "Airing", now - 1000, now - 1000 + 90 * MINUTE);
    }

    private static View cell(FullEPGActivity activity, int row, int index) {
        return activity.findViewById(FullChannelProgramAdapter.getDynamicId(row, index));
    }

    /** A channel's program row, by the id that FullChannelAdapter gives it. */
    private static RecyclerView row(FullEPGActivity activity, int index) {
        return activity.findViewById(index * 20000);
    }

    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static long currentHalfHour() {
        Calendar half = Calendar.getInstance();
        half.set(Calendar.MINUTE, half.get(Calendar.MINUTE) < 30 ? 0 : 30);
        half.set(Calendar.SECOND, 0);
        half.set(Calendar.MILLISECOND, 0);
        return half.getTimeInMillis();
    }

    @Test
    public void theGuideShowsTheTimeBarAndARowPerChannelWithCellsAsWideAsTheirPrograms() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        long sports = insertChannel("7", "Sports");
        insertProgram(sports, "Ended before the guide's first column", currentHalfHour() - 90 * MINUTE, currentHalfHour() - 30 * MINUTE);
        long startedAt = System.currentTimeMillis();
        FullEPGActivity activity = start();

        RecyclerView timebar = activity.findViewById(R.id.hgvSmallTimebar);
        SimpleDateFormat slot = new SimpleDateFormat("hh:mma");
        assertEquals(slot.format(currentHalfHour()), text(timebar.getChildAt(0), R.id.txtTimebar));
        assertEquals(slot.format(currentHalfHour() + 30 * MINUTE), text(timebar.getChildAt(1), R.id.txtTimebar));
        ViewGroup grid = activity.findViewById(R.id.rcvFullGuide);
        assertEquals(2, grid.getChildCount());
        assertEquals("0", text(grid.getChildAt(0), R.id.txtChannelNumber));
        assertEquals("Demo Channel", text(grid.getChildAt(0), R.id.txtChannelName));
        assertEquals("7", text(grid.getChildAt(1), R.id.txtChannelNumber));
        assertEquals("Sports", text(grid.getChildAt(1), R.id.txtChannelName));
        View first = cell(activity, 0, 0);
        assertEquals("Demo Show 1", text(first, R.id.txtProgramName));
        assertEquals(Math.round(activity.getResources().getDimension(R.dimen.event_width)), first.getLayoutParams().width);
        assertEquals(5, row(activity, 0).getAdapter().getItemCount());
        assertEquals(0, row(activity, 1).getAdapter().getItemCount());

        assertEquals(new SimpleDateFormat("EEE MM/dd").format(new Date()), text(activity.getWindow().getDecorView(), R.id.txtProgramTime));
        assertTrue(activity.currentTime.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("All", FullEPGActivity.txtProgramFilter.getText().toString());
        // The line stands the minutes since the first column into the grid, drawn between start and now.
        float perMinute = activity.getResources().getDimension(R.dimen.event_width) / 60f;
        int channelWidth = (int) activity.getResources().getDimension(R.dimen.channel_width);
        int left = ((RelativeLayout.LayoutParams) activity.verticalTimeLine.getLayoutParams()).leftMargin;
        assertTrue(left >= channelWidth + (int) ((startedAt - currentHalfHour()) / MINUTE * perMinute));
        assertTrue(left <= channelWidth + (int) ((System.currentTimeMillis() - currentHalfHour()) / MINUTE * perMinute));
    }

    @Test
    public void focusingACellFillsTheInfoPanelAndAnEndedProgramHandsFocusToTheNextCell() throws Exception {
        insertEndedThenAiring();
        FullEPGActivity activity = start();

        cell(activity, 0, 0).requestFocus();

        assertTrue(cell(activity, 0, 1).isFocused());
        assertEquals("Airing", activity.channel_title.getText().toString());
        assertEquals("Airing story", activity.channel_description.getText().toString());
        assertEquals("5 | News | Airing", activity.channel_name.getText().toString());
        assertTrue(activity.channel_info.getText().toString(), activity.channel_info.getText().toString()
                .matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M \\|  1h 30m \\| "));
        assertNotNull(((ImageView) activity.findViewById(R.id.feventPoster)).getDrawable());
        assertEquals(View.GONE, activity.nfContainer1.getVisibility());

        activity.updateChannel(activity.fullChannelAdapter.getmItem().get(0), (ChannelEvent) cell(activity, 0, 0).getTag());
        assertEquals("Ended", activity.channel_title.getText().toString());
    }

    @Test
    public void aChannelThatIsNotSubscribedShowsTheOverlayWithItsNameAlsoInAGuideOpenedAgain() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        cell(start(), 0, 0).requestFocus();
        controller.pause().stop().destroy();
        FullEPGActivity activity = start();
        activity.fullChannelAdapter.getmItem().get(0).setSubscribed("false");

        cell(activity, 0, 0).requestFocus();

        assertEquals(View.VISIBLE, activity.nfContainer1.getVisibility());
        assertEquals("Demo Channel", activity.nfChannelName1.getText().toString());
    }

    @Test
    public void dpadUpAndDownMoveBetweenRowsAndTurnAroundAtTheEndsAndTheRowsScrollTogether() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        FullEPGActivity activity = start();
        cell(activity, 0, 0).requestFocus();

        press(cell(activity, 0, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(cell(activity, 1, 0).isFocused());
        press(cell(activity, 1, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(cell(activity, 0, 0).isFocused());
        press(cell(activity, 0, 0), KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(cell(activity, 1, 0).isFocused());

        row(activity, 1).scrollBy(120, 0);
        assertEquals(120, row(activity, 0).computeHorizontalScrollOffset());
        assertEquals(120, activity.hgvSmallTimebar.computeHorizontalScrollOffset());
    }

    @Test
    public void rowsThatAttachWhileTheGuideIsScrolledSidewaysLineUpWithTheOthers() throws Exception {
        for (int i = 0; i < 15; i++) {
            Robolectric.buildActivity(InsertDataActivity.class).setup();
        }
        FullEPGActivity activity = start();
        cell(activity, 0, 0).requestFocus();
        row(activity, 0).scrollBy(120, 0);

        FullEPGActivity.txtProgramFilter.requestFocus();
        FullEPGActivity.rcvFullGuide.getLayoutManager().scrollToPosition(14);
        Start.settle();

        assertTrue(FullChannelAdapter.mHorizontalGridList.contains(row(activity, 14)));
        for (RecyclerView row : FullChannelAdapter.mHorizontalGridList) {
            assertEquals(120, row.computeHorizontalScrollOffset());
        }
    }

    @Test
    public void leftFromAnAiringProgramThatIsNotFirstInItsRowGoesToTheFilterLabel() throws Exception {
        insertEndedThenAiring();
        FullEPGActivity activity = start();
        cell(activity, 0, 0).requestFocus();

        press(cell(activity, 0, 1), KeyEvent.KEYCODE_DPAD_LEFT);

        assertTrue(FullEPGActivity.txtProgramFilter.isFocused());
    }

    @Test
    public void aSingleClickOnAnAiringProgramRecordsItAndOneOnALaterProgramDoesNot() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        FullEPGActivity activity = start();

        cell(activity, 0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(FullEPGActivity.channelEvent);

        cell(activity, 0, 0).performClick();
        assertNull(FullEPGActivity.channelEvent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(cell(activity, 0, 0).getTag(), FullEPGActivity.channelEvent);
        assertSame(activity.fullChannelAdapter.getmItem().get(0), FullEPGActivity.channelDataModel);
    }

    @Test
    public void onResumeStartsTheClockAndTheGuideCheckThatRebuildsTheGridOnceItsFirstColumnIsOver() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        controller = Robolectric.buildActivity(FullEPGActivity.class).create();
        Start.settle();
        FullEPGActivity activity = controller.get();
        activity.currentTime.setText("");
        long half = currentHalfHour();
        activity.timeSlot.set(0, half - 60 * MINUTE);
        activity.timeSlot.set(1, half - 30 * MINUTE);

        controller.start().postCreate(null).resume().visible();
        Thread.sleep(1200);
        Start.settle();

        assertTrue(activity.currentTime.getText().length() > 0);
        assertEquals(half, (long) activity.timeSlot.get(0));
        assertEquals(half, FullEPGActivity.startingTime);
    }

    /** A time zone in which the clock now reads hour:minute. */
    private static TimeZone zoneWhereNowIs(int hour, int minute) {
        int utcMinutes = (int) (System.currentTimeMillis() / MINUTE % (24 * 60));
        int offset = Math.floorMod(hour * 60 + minute - utcMinutes + 12 * 60, 24 * 60) - 12 * 60;
        return new SimpleTimeZone(offset * (int) MINUTE, "test");
    }

    @Test
    public void theTimeBarRunsInHalfHoursToTheEndOfTheDayOrOfTheNextDayWhenSixHoursOrLessRemain() throws Exception {
        TimeZone.setDefault(zoneWhereNowIs(10, 40));
        FullEPGActivity activity = start();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(activity.timeSlot.get(0));
        assertEquals(10, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, first.get(Calendar.MINUTE));
        // 10:30 to 23:30 today.
        assertEquals(27, activity.timeSlot.size());
        assertEquals(30 * MINUTE, activity.timeSlot.get(1) - activity.timeSlot.get(0));
        controller.pause().stop().destroy();

        FullEPGActivity.startingTime = 0;
        TimeZone.setDefault(zoneWhereNowIs(19, 5));
        activity = start();
        first.setTimeZone(TimeZone.getDefault());
        first.setTimeInMillis(activity.timeSlot.get(0));
        assertEquals(19, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE));
        // 19:00 to 23:30 today, then the whole next day.
        assertEquals(10 + 48, activity.timeSlot.size());
    }

    @Test
    public void aTimeBarBuildThatStartsWhileAnotherRunsLeavesOneSetOfColumns() throws Exception {
        controller = Robolectric.buildActivity(FullEPGActivity.class).create();
        FullEPGActivity activity = controller.get();
        activity.getTimebar();
        Start.settle();

        assertEquals(activity.timeSlot.stream().distinct().count(), activity.timeSlot.size());
    }

    @Test
    public void stringDecodeKeepsABarePercentDropsAccentsAndRendersHtml() {
        FullEPGActivity activity = Robolectric.buildActivity(FullEPGActivity.class).get();
        TextView view = new TextView(RuntimeEnvironment.getApplication());

        activity.stringDecode(view, "50% off+today");
        assertEquals("50% off today", view.getText().toString());
        activity.stringDecode(view, "Caf%C3%A9 Cr\u00e8me");
        assertEquals("Cafe Creme", view.getText().toString());
        activity.stringDecode(view, "1 < 2");
        assertEquals("1 < 2", view.getText().toString());
        activity.stringDecode(view, "<b>Tom</b> &amp; Jerry");
        assertTrue(view.getText() instanceof Spanned);
        assertEquals("Tom & Jerry", view.getText().toString());
    }
}
