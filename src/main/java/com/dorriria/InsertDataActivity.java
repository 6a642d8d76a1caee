/*
 * Seeds the system TV database on launch: one channel for DemoTvInputService, then five
 * back-to-back hourly programs on it, then a text view confirming the insert. The channel must go
 * in first, since its row id from the insert URI is the channel id on every program.
 */
package com.dorriria;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class InsertDataActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long channelId = insertDemoChannel(this);
        insertDemoPrograms(this, channelId);

        TextView tv = new TextView(this);
        tv.setText("Channel & EPG data are inserted");
        setContentView(tv);
    }

    public long insertDemoChannel(Context context) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "Demo Channel");
        // Ties the channel to DemoTvInputService through its input id, the short flattened
        // component name that the TV input framework gives the service.
        values.put(TvContract.Channels.COLUMN_INPUT_ID,
                new ComponentName(context, DemoTvInputService.class).flattenToShortString()
        );
        values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_OTHER);
        values.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);

        // insert returns the new row's URI and parseId reads its trailing numeric segment, the
        // channel id the programs need.
        Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
        long channelId = ContentUris.parseId(uri);

        Log.d("TV-DEMO", "Inserted channel with ID: " + channelId);

        return channelId;
    }

    /**
     * Program i runs from now + i hours to now + (i + 1) hours: i = 0 covers now to now + 3600000
     * ms, i = 4 ends at now + 18000000, leaving no gaps.
     */
    public void insertDemoPrograms(Context context, long channelId) {
        long now = System.currentTimeMillis();
        // 60 * 60 * 1000 = 3600000 fits in int and is stored as long, so i * oneHourMillis is long
        // arithmetic.
        long oneHourMillis = 60 * 60 * 1000;

        for (int i = 0; i < 5; i++) { // tạo 5 program liên tiếp
            ContentValues values = new ContentValues();
            values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
            values.put(TvContract.Programs.COLUMN_TITLE, "Demo Show " + (i + 1));
            values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, now + i * oneHourMillis);
            values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, now + (i + 1) * oneHourMillis);

            context.getContentResolver().insert(TvContract.Programs.CONTENT_URI, values);
        }
    }
}
