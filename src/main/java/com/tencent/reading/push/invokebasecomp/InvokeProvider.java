/*
 * Acts as a content provider in which every query, getType, insert, delete and update call reports
 * a launch through LaunchTracker and then returns an empty result. query, getType and insert
 * return null, and delete and update return zero rows. No intent is passed, so the reported source
 * is always getLaunchFrom, which defaults to the class's canonical name and can be overridden by a
 * subclass.
 */
package com.tencent.reading.push.invokebasecomp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p> 外部调用入口，被调用时上报启动来源 </p>
 */
public class InvokeProvider extends ContentProvider {

    private static final String TAG = "InvokeProvider";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A provider call has no intent, so null is passed and LaunchTracker skips its intent
        // parsing and falls back to the default source.
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), null);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), null);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), null);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), null);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        LaunchTracker.reportLaunch(this.getClass().getCanonicalName(),
                getLaunchFrom(), null);
        return 0;
    }

    protected String getLaunchFrom() {
        return this.getClass().getCanonicalName();
    }
}
