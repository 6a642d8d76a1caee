/*
 * Lists the channels registered with the system TV provider, each with its earliest-ending
 * program, and plays a tapped channel in a TvView. onCreate wires the TvView callbacks and the
 * adapter, then either requests the TV listings permission or loads at once; a granted permission
 * result also triggers the load. loadChannels reads inputs, channels and programs on a background
 * thread and hands the finished rows to the main thread, which replaces the contents of the list
 * the adapter shares. Tapping a row records the chosen input and channel URI in fields and tunes
 * the TvView to them.
 */
package com.dorriria.tif;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadEPGDataActivity extends Activity {

    private static final String TAG = "TvDemo";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the listings
     * permission request.
     */
    private static final int REQ_TV_LISTINGS = 1001;

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is mutated in place; reassigning the
     * field would leave the adapter showing the old list.
     */
    private List<ChannelItem> channels = new ArrayList<>();
    private TvView tvView;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readepg_data);
        tvView = findViewById(R.id.tvView);
        progressBar = findViewById(R.id.progress);
        // Stays visible until the background load posts its rows; if the permission is denied no
        // load runs, so it stays visible.
        progressBar.setVisibility(View.VISIBLE);

        // 1.0f is the top of the 0.0 to 1.0 volume range TvView accepts.
        tvView.setStreamVolume(1.0f);
        // These callbacks report the state of the input session started by tune; failures and
        // unavailable video are shown as toasts, the rest only logged.
        tvView.setCallback(new TvView.TvInputCallback() {
            @Override
            public void onChannelRetuned(String inputId, Uri channelUri) {
                Log.d(TAG, "Channel retuned: " + channelUri);
            }

            @Override
            public void onConnectionFailed(String inputId) {
                Log.e(TAG, "Connection failed: " + inputId);
                Toast.makeText(ReadEPGDataActivity.this,"Connection Failed",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDisconnected(String inputId) {
                Log.e(TAG, "Disconnected: " + inputId);
                Toast.makeText(ReadEPGDataActivity.this,"Disconnected",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAvailable(String inputId) {
                Log.d(TAG, "Video available for input: " + inputId);
            }

            @Override
            public void onVideoUnavailable(String inputId, int reason) {
                String msg;

                // Maps the TvInputManager reason code to a short message; any other code falls to
                // the default text.
                switch (reason) {
                    case TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING:
                        msg ="Buffering...";
                        break;
                    case TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY:
                        msg= "Audio-only channel";
                        break;
                    case TvInputManager.VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL:
                        msg = "Weak signal";
                        break;
                    case TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING:
                        msg = "Tuning in progress...";
                        break;
                    default:
                        msg = "Video unavailable (unknown reason)";
                        break;
                }
                Log.w(TAG, "Video unavailable for input: " + inputId +" reason="+msg);
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onContentAllowed(String inputId) {
                Log.d(TAG, "Content allowed for: " + inputId);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener stores the tapped row's input ID in channelId and its URI in channelUri
        // before tuning, so those fields hold the last channel tapped.
        adapter = new ChannelAdapter(channels, item -> {
            Log.e(TAG, "onClicked: "+item.inputId +" : "+item.channelUri);
            channelUri = item.channelUri;
            channelId = item.inputId;
            tvView.tune(item.inputId, item.channelUri);
        });

        recyclerView.setAdapter(adapter);
        // The permission is named by string; the grant check decides whether loading waits for
        // onRequestPermissionsResult or starts at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_TV_LISTINGS")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_TV_LISTINGS"},
                    REQ_TV_LISTINGS);
        } else {
            loadChannels();
        }
    }
    String channelId;
    Uri channelUri;

    ExoPlayer player;
    PlayerView playerView;

    private void loadChannels() {
        // Provider queries and icon loading run off the main thread. Rows are gathered in a list of
        // their own and replace the adapter's rows on the main thread, after every channel is read,
        // so a repeated load does not duplicate rows.
        new Thread(() -> {
            List<ChannelItem> loaded = new ArrayList<>();
            // Get all TV Inputs once and store in a Map
            Map<String, TvInputInfo> inputInfoMap = new HashMap<>();
            // If no TV input service is returned, the map stays empty and every channel gets the
            // unknown-app label and no logo.
            TvInputManager tvInputManager = (TvInputManager) getSystemService(TV_INPUT_SERVICE);
            if (tvInputManager != null) {
                for ( TvInputInfo inputInfo : tvInputManager.getTvInputList()) {
                    Log.e(TAG, "Input " + inputInfo.getId()+ " : "+inputInfo.loadLabel(ReadEPGDataActivity.this));
                    // Keyed by input ID so each channel row can find its input's label and icon
                    // without scanning the input list again.
                    inputInfoMap.put(inputInfo.getId(), inputInfo);
                }
            }

            // Query all channels from all inputs
            Uri channelsUri = TvContract.Channels.CONTENT_URI;
            // Positions here fix the indexes read below, with 0 the ID, 1 the name and 2 the
            // number; the input ID is still looked up by column name.
            String[] projection = {
                    TvContract.Channels._ID,
                    TvContract.Channels.COLUMN_DISPLAY_NAME,
                    TvContract.Channels.COLUMN_DISPLAY_NUMBER,
                    TvContract.Channels.COLUMN_INPUT_ID
            };

            // try-with-resources closes the cursor even if reading a row throws, and a null cursor
            // yields no rows.
            try (Cursor cursor = getContentResolver().query(channelsUri, projection, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long channelId = cursor.getLong(0);
                        String channelName = cursor.getString(1);
                        String channelNumber = cursor.getString(2);
                        String inputId = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_INPUT_ID));

                        TvInputInfo inputInfo = inputInfoMap.get(inputId);
                        // Builds the channel's content URI from its row ID; this is the URI passed
                        // to TvView.tune when the row is tapped.
                        Uri channelUri = TvContract.buildChannelUri(channelId);

                        // Defaults used when the channel's input ID is not in the map; the logo
                        // then stays null and the adapter does not set the row's image.
                        String appName = "(Unknown App)";
                        Drawable appLogo = null;

                        if (inputInfo != null) {
                            appName = inputInfo.loadLabel(ReadEPGDataActivity.this).toString();
                            appLogo = inputInfo.loadIcon(ReadEPGDataActivity.this);
                        }

                        Log.e(TAG, "Channel " + channelNumber + " : " + channelName + " : " + channelId+" | "+appName);

                        // Get the earliest-ending program of the channel
                        Uri programsUri = TvContract.buildProgramsUriForChannel(channelId);
                        // Programs that have ended are left out and the rows are sorted by end time
                        // ascending, so moveToFirst yields the earliest-ending program yet to end.
                        try (Cursor pCursor = getContentResolver().query(programsUri,
                                new String[]{
                                        TvContract.Programs.COLUMN_TITLE,
                                        TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
                                        TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, TvContract.Programs.COLUMN_SHORT_DESCRIPTION, TvContract.Programs.COLUMN_THUMBNAIL_URI
                                },
                                TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " > ?",
                                new String[]{String.valueOf(System.currentTimeMillis())},
                                TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " ASC"
                        )) {
                            // A channel with no program yet to end is left out of the list
                            // entirely rather than shown with an empty title.
                            if (pCursor != null && pCursor.moveToFirst()) {
                                String title = pCursor.getString(0);
                                long start = pCursor.getLong(1);
                                long end = pCursor.getLong(2);
                                String shortDescription = pCursor.getString(3);

                                String thumbnailUri = pCursor.getString(4);

                                // hh:mm a gives a 12-hour clock in the default time zone and
                                // locale; for example a program from 18:30 to 19:00 local time
                                // formats as 06:30 PM - 07:00 PM in an English locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                // Used only for the log line; it adds the raw millisecond values
                                // after each formatted time.
                                String timeRange = sdf.format(new Date(start)) + "--"+start+" - " + sdf.format(new Date(end))+" --"+end+")";

                                Log.e(TAG, "   ▶ " + title + " (" + timeRange);

                                // The row title joins the program title and its formatted span,
                                // for example News(06:30 PM - 07:00 PM); the adapter then prefixes
                                // it with Now: when binding.
                                String programTitle = title+"("+sdf.format(new Date(start))+" - "+sdf.format(new Date(end))+")";

                                loaded.add(new ChannelItem(channelId,channelName,inputId, channelUri, appName, appLogo,
                                        programTitle, shortDescription,thumbnailUri));
                            }
                        }
                    }
                }
            }


            // Update UI on main thread
            runOnUiThread(() -> {
                // RecyclerView and the list it reads are touched only on the main thread, so the
                // list never changes during a layout pass; notifyDataSetChanged then rebinds every
                // visible row.
                progressBar.setVisibility(View.GONE);
                channels.clear();
                channels.addAll(loaded);
                adapter.notifyDataSetChanged();
            });

        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; a denial, or
        // a cancelled request with empty results, loads nothing.
        if (requestCode == REQ_TV_LISTINGS &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadChannels();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
