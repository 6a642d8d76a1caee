package com.dorriria.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stand-in for the system's TV provider (authority android.media.tv), which Robolectric lacks.
 * It keeps channels and programs in an in-memory SQLite database: insert, and query with a
 * projection, a selection with its arguments and a sort order; the "channel" parameter of
 * TvContract.buildProgramsUriForChannel limits a program query to that channel. It checks no
 * permission.
 */
public class TvProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the stand-in under TvContract.AUTHORITY for the running app. */
    public static void install() {
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, input_id TEXT,"
                + " type TEXT, service_type TEXT, display_number TEXT, display_name TEXT)");
        db.execSQL("CREATE TABLE program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                + " title TEXT, short_description TEXT, thumbnail_uri TEXT,"
                + " start_time_utc_millis INTEGER, end_time_utc_millis INTEGER)");
        return true;
    }

    /** TvContract's URIs name the table in their first segment: "channel" or "program". */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String channelId = uri.getQueryParameter("channel");
        if (channelId != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "channel_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{channelId});
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no row");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no row");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
