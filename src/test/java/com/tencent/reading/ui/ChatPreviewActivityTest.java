package com.tencent.reading.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment box's picture button: with storage allowed, the page asks the system for a picture;
 * a camera result with no picture closes the page cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ChatPreviewActivityTest {

    @Test
    public void selectPhotoWithStorageAllowedOpensThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName picker = new ComponentName("com.example.files", "com.example.files.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPreviewActivity.class);
        intent.putExtra("action", "select_photo");
        ChatPreviewActivity page = Robolectric.buildActivity(ChatPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/jpeg", asked.getType());
    }

    @Test
    public void aCameraResultWithNoPhotoFoundEndsCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPreviewActivity.class);
        ChatPreviewActivity page = Robolectric.buildActivity(ChatPreviewActivity.class, intent).setup().get();
        // The camera says done, but the media store holds no picture: the page closes cancelled.
        page.onActivityResult(130, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
