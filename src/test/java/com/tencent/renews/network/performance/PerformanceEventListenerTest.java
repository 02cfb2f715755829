package com.tencent.renews.network.performance;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceEventListenerTest {

    @Test
    public void eventsOfARegisteredCallLandInItsRecordAndOthersAreIgnored() {
        Request request = new Request.Builder().url("https://news.example/getList").build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        Call other = client.newCall(request);
        OkPerformance performance = new OkPerformance();
        PerformanceRecorder.register(call, performance);
        PerformanceEventListener listener = new PerformanceEventListener(new PerformanceRecorder());

        listener.dnsStart(call, "news.example");
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(404).message("Not Found").build();
        listener.responseHeadersEnd(call, response);
        listener.callFailed(call, new IOException("reset"));
        listener.dnsStart(other, "other.example");

        assertEquals("news.example", performance.getDnsDomain());
        assertEquals(404, performance.getStatusCode());
        assertTrue(performance.getResponseHeadersEndTime() > 0);
        assertTrue(performance.getCallFailedTime() > 0);
        assertEquals(performance, PerformanceRecorder.unregister(call));
        assertNull(PerformanceRecorder.unregister(other));
    }
}
