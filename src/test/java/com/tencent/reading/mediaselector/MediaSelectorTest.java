package com.tencent.reading.mediaselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.mediaselector.event.MediaConfirmEvent;
import com.tencent.reading.mediaselector.view.MediaImagePreviewActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a photo for a post: the device's photos are offered, and the confirmed one is sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MediaSelectorTest {

    /** The device's photo store with two photos, the newest first. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"2", "/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"1", "/sdcard/DCIM/old.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedPhotoIsConfirmedBackToThePost() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());
        final List<MediaConfirmEvent> confirmed = new ArrayList<>();
        EventBus.getInstance().toObservable(MediaConfirmEvent.class).subscribe(e -> confirmed.add(e));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaSelector.with(host).maxSelectNum(1).mimeType(MediaSelector.TYPE_IMAGE).showCamera(true).start();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaImagePreviewActivity.class.getName(), next.getComponent().getClassName());

        MediaImagePreviewActivity preview = Robolectric.buildActivity(MediaImagePreviewActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        preview.findViewById(R.id.preview_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, confirmed.size());
        assertEquals(1, confirmed.get(0).getMediaList().size());
        assertEquals("/sdcard/DCIM/new.jpg", confirmed.get(0).getMediaList().get(0).getPath());
        assertTrue(preview.isFinishing());
    }
}
