/*
 * Reads TV channels and their programs from the Android TV content provider and writes each one to
 * the log, and can also insert a demo channel with five hourly programs into that provider.
 * onCreate sets up the list and the insert button, then calls getChannels, which calls getEPGData
 * for each channel row to query that channel's programs. The button handler passes the channel id
 * returned by insertDemoChannel to insertDemoPrograms. playChannel gets a stream address from
 * getStreamUrl and hands it to the shared player field, which onDestroy releases if one was set.
 */
package com.dorriria;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.adapters.TvAdapter;
import com.dorriria.models.TvChannel;

public class MainActivity extends FragmentActivity {

    private static final String TAG = "TvDemo";
    ExoPlayer player;
    PlayerView playerView;
    private RecyclerView recyclerView;
    private TvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Programs reference their channel by id, so the channel row must be inserted first. The
        // new rows are not read back here, because getChannels runs only in onCreate.
        findViewById(R.id.btnInsertDummyData).setOnClickListener(v -> {
            long channelId = insertDemoChannel(this);
            insertDemoPrograms(this, channelId);
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TvAdapter();
        recyclerView.setAdapter(adapter);

        // ContentResolver queries are synchronous, so every channel and all of its programs are
        // read on the main thread before onCreate returns.
        getChannels();
    }

    private void getChannels() {
        ContentResolver resolver = getContentResolver();
        Uri channelsUri = TvContract.Channels.CONTENT_URI;

        String[] projection = {
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_DISPLAY_NUMBER,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_INPUT_ID
        };

        // A null selection and sort order request every channel the provider exposes, in its
        // default order. Try-with-resources closes the cursor even when getColumnIndexOrThrow
        // throws. A null cursor or an empty result skips the loop.
        try (Cursor cursor = resolver.query(channelsUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                    // from the result, which aborts the whole scan.
                    long channelId = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Channels._ID));
                    String number = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NUMBER));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME));
                    String inputId = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_INPUT_ID));

                    Log.d("TAG", "Channel: " + number + " - " + name + " (ID=" + channelId + ", InputId=" + inputId + ")");

                    // Fetch programs for this channel
                    getEPGData(channelId);

                } while (cursor.moveToNext());
            }
        }
    }


    public void getEPGData(long channelId) {
        ContentResolver resolver = getContentResolver();
        // The URI is scoped to one channel, so the query returns only the programs whose channel
        // id matches.
        Uri programsUri = TvContract.buildProgramsUriForChannel(channelId);

        String[] projection = {
                TvContract.Programs._ID,
                TvContract.Programs.COLUMN_TITLE,
                TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
                TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS
        };

        try (Cursor cursor = resolver.query(programsUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long programId = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_TITLE));
                    // Start and end are UTC epoch milliseconds and are logged without formatting.
                    long startTime = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS));
                    long endTime = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS));

                    Log.d("TAG", "Program on channel " + channelId + ": " + title + " (ID=" + programId + ", Start=" + startTime + ", End=" + endTime + ")");

                } while (cursor.moveToNext());
            }
        }
    }

    private void playChannel(TvChannel channel) {
        String streamUrl = getStreamUrl(channel);
        if (streamUrl == null) {
            Toast.makeText(this, "Stream URL not found for " + channel.name, Toast.LENGTH_SHORT).show();
            return;
        }

        // The player field must already hold a player, or setMediaItem throws. prepare comes
        // before play so that the source is loaded before playback is requested.
        MediaItem mediaItem = MediaItem.fromUri(streamUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }

    // Dummy stream URL for demo
    private String getStreamUrl(TvChannel channel) {
        // The same address is returned for every channel.
        return "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8"; // demo HLS
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before any player was created.
        // Releasing frees the player's decoders.
        if (player != null) {
            player.release();
        }
    }

/*
 * InsertDummyData
 * */

    public long insertDemoChannel(Context context) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "Demo Channel");
        // Ties the channel to this app's DemoTvInputService through its input id, the short flattened
        // component name that the TV input framework gives the service.
        values.put(TvContract.Channels.COLUMN_INPUT_ID, new ComponentName(context, DemoTvInputService.class).flattenToShortString());
        values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_OTHER);
        values.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);
        // insert returns the new row's URI, which ends in its id. parseId reads that last segment,
        // so a URI ending in /42 gives 42. If insert returns null, parseId throws.
        Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
        long channelId = ContentUris.parseId(uri);
        Log.d("TV-DEMO", "Inserted channel with ID: " + channelId);
        return channelId;
    }

    public void insertDemoPrograms(Context context, long channelId) {
        long now = System.currentTimeMillis();
        // 3,600,000 ms, which fits in an int before it is widened to long.
        long hour = 60 * 60 * 1000;

        for (int i = 0; i < 5; i++) {
            ContentValues values = new ContentValues();
            values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
            values.put(TvContract.Programs.COLUMN_TITLE, "Demo Show " + (i + 1));
            // The slots are back to back: i=0 runs from now to now+1h and i=4 from now+4h to
            // now+5h. The five programs therefore cover five hours with no gaps. i*hour is
            // computed as a long because hour is a long.
            values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, now + i * hour);
            values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, now + (i + 1) * hour);
            context.getContentResolver().insert(TvContract.Programs.CONTENT_URI, values);
        }
    }
}
