package com.tencent.reading.push.system.polling;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.reading.push.PushProcessApplication;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.notify.floating.HeadsUpActivity;
import com.tencent.reading.push.notify.visual.UnlockPushSettings;
import com.tencent.reading.push.router.PushRouterManager;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The push process polls when polling is its channel: an alarm wakes it, the poll's answer becomes
 * a notification that opens its article, and unlocking the screen shows it again heads-up. The
 * poll's fixed url reaches the local server as an HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushProcessApplication.class)
public class PollingPushRequestTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().contains("msgid=")) {
                    return new MockResponse().setBody("{\"code\":\"0\",\"flag\":\"0\",\"seq\":\"9001\",\"msg\":"
                            + "\"{\\\"s\\\":\\\"kb_news_hot\\\",\\\"a\\\":\\\"Rain all week\\\",\\\"i\\\":\\\"20261215A0POLL\\\",\\\"t\\\":\\\"Polled news\\\"}\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        PushRequestFactory.connectUrl = server.url("/push/conn").toString();
        SocketConfig.pollingEnabled = true;
        PushSystemManager.getInstance().connect();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        PushProcessApplication.resetProcessName();
    }

    private static ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void wake(String action) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        for (int i = 0; i < 100 && notifications().size() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void aPolledPushIsNotifiedAndItsTapOpensTheArticle() throws Exception {
        wake("alarm.push.timer.action");

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Polled news", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushTargetHolder.targetActivity.getName(), tap.getComponent().getClassName());
        Bundle route = PushRouterManager.getInstance().route(tap);
        assertEquals("20261215A0POLL", route.getString("pushserviceid"));
    }

    @Test
    public void unlockingShowsThePolledPushHeadsUp() throws Exception {
        NotifyLayoutConfig.customLayoutEnabled = true;
        UnlockPushSettings.allowShowLatest = true;
        wake("alarm.push.timer.action");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        wake(Intent.ACTION_USER_PRESENT);

        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeadsUpActivity.class.getName(), shown.getComponent().getClassName());
        HeadsUpActivity card = Robolectric.buildActivity(HeadsUpActivity.class, shown).setup().get();
        assertEquals("Polled news", ((TextView) card.findViewById(NotifyLayoutConfig.titleId)).getText().toString());
    }
}
