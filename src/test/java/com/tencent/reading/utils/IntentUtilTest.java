package com.tencent.reading.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentUtilTest {

    @Test
    public void schemeParamsAreReadWithDefaultsAndTheIntentExtraWins() {
        Uri uri = Uri.parse("qnreading://detail/article?url=https%3A%2F%2Fa.example%2Fx&hide_title=1&read_position=12");
        assertEquals("https://a.example/x", IntentUtil.getQueryParam(uri, "url"));
        assertEquals("fallback", IntentUtil.getQueryParam(uri, "missing", "fallback"));
        assertTrue(IntentUtil.getBoolean(uri, "hide_title", false));
        assertFalse(IntentUtil.getBoolean(uri, "gestureQuit", false));
        assertEquals(12, IntentUtil.getReadPosition(uri));

        Map<String, String> params = IntentUtil.toParamMap(uri);
        assertEquals(3, params.size());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        assertEquals("https://a.example/x", IntentUtil.getString(intent, "url"));
        intent.putExtra("url", "https://b.example/y");
        assertEquals("https://b.example/y", IntentUtil.getString(intent, "url"));

        // An opaque uri has no query to read.
        assertEquals("", IntentUtil.getQueryParam(Uri.parse("mailto:someone@example.com"), "url"));
    }
}
