package com.tencent.reading.push.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page a push opens reads the push from the intent its vendor built. */
@RunWith(RobolectricTestRunner.class)
public class PushRouterManagerTest {

    private static Bundle route(Intent intent) {
        return PushRouterManager.getInstance().route(intent);
    }

    @Test
    public void huaweiClickNamesTheArticle() {
        Uri data = new Uri.Builder().scheme("qnreading").authority("huaweipush_9020")
                .path("/{\"s\":\"kb_news_hot\",\"i\":\"HW01\",\"pid\":\"9\"}").build();
        Bundle bundle = route(new Intent(Intent.ACTION_VIEW, data));

        assertEquals("HW01", bundle.getString("pushserviceid"));
        assertEquals("kb_news_hot", bundle.getString("com.tencent_news_detail_chlid"));
        assertEquals("huaweipush", bundle.getString("pushsystem"));
        assertEquals(0, bundle.getInt("pushType"));
    }

    @Test
    public void schemePushOpensItsLinkMarkedAsPush() {
        String json = "{\"ty\":\"1\",\"pid\":\"77\",\"at\":3,\"scheme\":\"qnreading://topic?id=5\"}";
        Uri data = Uri.parse("qnreading://open").buildUpon().appendQueryParameter("MEIZU", json).build();
        Bundle bundle = route(new Intent(Intent.ACTION_VIEW, data));

        assertEquals(1, bundle.getInt("pushType"));
        assertEquals("qnreading://topic?id=5&from=push&pid=77&pushsystem=mzpush&at=3", bundle.getString("scheme"));
    }

    @Test
    public void schemeThatNamesItsSourceIsKept() {
        Intent intent = new Intent().putExtra("VIVOPUSH",
                "{\"ty\":\"1\",\"scheme\":\"qnreading://topic?from=share\"}");

        assertEquals("qnreading://topic?from=share", route(intent).getString("scheme"));
    }

    @Test
    public void intentOfNoPushOpensNothing() {
        assertNull(route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))));
    }
}
