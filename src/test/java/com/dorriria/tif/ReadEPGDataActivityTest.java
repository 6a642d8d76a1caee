/*
 * Drives ReadEPGDataActivity under Robolectric against an in-memory TV provider and a tv_input
 * service, both installed before each test. Channels and programs are inserted through the content
 * resolver, and the activity is started. The activity's listings permission request is then
 * answered with a grant. Start.settle is called before the RecyclerView's rows are read. The
 * results are checked through the row views, the TvDemo log tag and toasts. The tests cover which
 * program is listed, the label and icon for each input, and tuning by a tap, both to an installed
 * input and to one that is not installed.
 */
package com.dorriria.tif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.tv.TvContract;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.InsertDataActivity;
import com.dorriria.R;
import com.dorriria.Start;
import com.dorriria.stubs.TvInputFramework;
import com.dorriria.stubs.TvProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadEPGDataActivityTest {

    /**
     * The permission the activity is expected to request, which startGranted grants.
     */
    private static final String LISTINGS = "android.permission.READ_TV_LISTINGS";
    /**
     * An input id that matches no service in the app, so its rows show as an unknown app and
     * cannot be tuned.
     */
    private static final String OTHER_INPUT = "com.example.other/.OtherInput";
    /**
     * One hour in milliseconds, used to place programs before, around and after the current time.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Both installs run before any activity is built, because TvInputFramework.install must come
     * before any TvView exists.
     */
    @Before
    public void setUp() {
        TvProvider.install();
        TvInputFramework.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts a channel with only a display name and an input id. It returns the id that the
     * provider appends to the returned URI. Ids count up from 1, so the first channel inserted in
     * a test is channel 1.
     */
    private static long insertChannel(Context context, String name, String inputId) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
        values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        return ContentUris.parseId(context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values));
    }

    /**
     * Inserts a program for the channel, with start and end in UTC milliseconds; its other columns
     * stay null.
     */
    private static void insertProgram(Context context, long channelId, String title, long start, long end) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.Programs.COLUMN_TITLE, title);
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, start);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, end);
        context.getContentResolver().insert(TvContract.Programs.CONTENT_URI, values);
    }

    /** Starts the screen as a user does: the permission prompt is answered with a grant. */
    private static ReadEPGDataActivity startGranted() throws InterruptedException {
        // setup creates, starts and resumes the activity, which is when it asks for the
        // permission. The request is read back so that its code and permission array can be passed
        // back in the result.
        ReadEPGDataActivity activity = Robolectric.buildActivity(ReadEPGDataActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded before the callback, so the permission is already held when the
        // result arrives, as after a real prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LISTINGS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Start.settle();
        return activity;
    }

    /**
     * Collects the RecyclerView's current child views, which are only the rows laid out so far.
     */
    private static List<View> rows(ReadEPGDataActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the messages logged under the TvDemo tag, in which the tests look for exact lines.
     */
    private static List<String> logLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TvDemo")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void afterTheListingsPermissionIsGrantedItListsEachChannelThatHasProgramsWithItsEarliestEndingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The programs sit around the real clock: Early News runs now, Late News starts in an
        // hour, Ended News ended a second ago, and the Empty channel has no programs.
        long now = System.currentTimeMillis();
        long news = insertChannel(context, "News", OTHER_INPUT);
        insertProgram(context, news, "Late News", now + HOUR, now + 2 * HOUR);
        insertProgram(context, news, "Early News", now, now + HOUR);
        insertProgram(context, news, "Ended News", now - HOUR, now - 1000);
        insertChannel(context, "Empty", OTHER_INPUT);

        // Before the grant, no rows appear even after settling.
        ReadEPGDataActivity activity = Robolectric.buildActivity(ReadEPGDataActivity.class).setup().get();
        Start.settle();
        assertEquals(LISTINGS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(rows(activity).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LISTINGS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The loaded rows reach the adapter only on the main thread, with its notification.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // The wait above ends once the main looper has queued work, or after about two seconds. An
        // empty adapter at that point shows that the rows arrive through that queued task and are
        // not set during the permission callback.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Start.settle();

        List<View> rows = rows(activity);
        // Only News is listed because Empty has no programs. Its row shows Early News rather than
        // Late News, which was inserted first. Ended News ends earliest but has already ended, so
        // it is not the one shown.
        assertEquals(1, rows.size());
        assertEquals("News", text(rows.get(0), R.id.channelName));
        assertTrue(text(rows.get(0), R.id.programTitle).startsWith("Now: Early News("));
        // The progress view is hidden once the rows are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void rowsOfThisAppsInputShowItsLabelAndIconAndOtherInputsShowUnknownApp() throws Exception {
        // Building InsertDataActivity first puts the app's own Demo Channel in the provider, so it
        // becomes channel 1 and the first row; the News channel of OTHER_INPUT comes second.
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        insertProgram(context, insertChannel(context, "News", OTHER_INPUT), "News", System.currentTimeMillis(), System.currentTimeMillis() + HOUR);

        List<View> rows = rows(startGranted());

        assertEquals(2, rows.size());
        assertEquals("Demo Channel", text(rows.get(0), R.id.channelName));
        // The row for the app's own input shows that input's icon, while the row for the unknown
        // input has no drawable.
        assertNotNull(((ImageView) rows.get(0).findViewById(R.id.imgLogo)).getDrawable());
        assertNull(((ImageView) rows.get(1).findViewById(R.id.imgLogo)).getDrawable());
        List<String> lines = logLines();
        // The expected lines end with the channel name, the channel id and the input label, and
        // (Unknown App) stands for an input that no installed service matches.
        assertTrue(lines.toString(), lines.contains("Channel null : Demo Channel : 1 | Dorriria TV"));
        assertTrue(lines.toString(), lines.contains("Channel null : News : 2 | (Unknown App)"));
    }

    @Test
    public void tappingARowTunesItsChannelThroughDemoTvInputService() throws Exception {
        Robolectric.buildActivity(InsertDataActivity.class).setup();
        ReadEPGDataActivity activity = startGranted();

        // The first row is the app's Demo Channel, so the tap tunes channel 1 on
        // DemoTvInputService. That service's session then reports video available back through the
        // client.
        rows(activity).get(0).performClick();
        Start.settle();

        // The input id is the package followed by the service class in short ComponentName form.
        String inputId = "com.dorriria/.DemoTvInputService";
        List<String> lines = logLines();
        assertTrue(lines.toString(), lines.contains("onClicked: " + inputId + " : " + TvContract.buildChannelUri(1)));
        assertTrue(lines.toString(), lines.contains("Video available for input: " + inputId));
    }

    @Test
    public void tuningAnInputThatIsNotInstalledReportsTheConnectionFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The only channel belongs to OTHER_INPUT, so no session is created for it. The TvView
        // then reports that the connection failed, which the activity shows as a toast.
        insertProgram(context, insertChannel(context, "News", OTHER_INPUT), "News", System.currentTimeMillis(), System.currentTimeMillis() + HOUR);
        ReadEPGDataActivity activity = startGranted();

        rows(activity).get(0).performClick();
        Start.settle();

        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
    }
}
