package com.tencent.reading.module.rad.download.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.system.GuideDoneApplication;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The download button of an app ad: a click downloads the apk, then the button and a notification offer to install it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class DownloadButtonTest {

    @Test
    public void clickDownloadsApkAndShowsInstall() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[4096])));
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DownloadInfo info = new DownloadInfo();
            info.setId("4321");
            info.url = server.url("/app.apk").toString();
            info.packageName = "com.example.adapp";
            info.downTxt = "Get";
            info.installTxt = "Install";
            info.appName = "Ad App";
            info.isShowNotification = 1;
            Item ad = new Item();
            ad.setId("ad_dl");
            ad.downloadInfo = info;
            DownloadButton button = new DownloadButton(activity);
            activity.setContentView(new FrameLayout(activity));
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button);
            button.setData(ad, "news_recommend", info, null);
            ShadowLooper.idleMainLooper();
            assertEquals("Get", button.getText().toString());

            button.performClick();
            for (int i = 0; i < 400 && !"Install".equals(button.getText().toString()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("/app.apk", server.takeRequest(1, TimeUnit.SECONDS).getPath());
            assertEquals("Install", button.getText().toString());

            // the finished download also shows a notification that installs the app on a tap
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = null;
            for (int i = 0; i < 200 && (shown == null || shown.contentIntent == null
                    || shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("operation", -1) != 2); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                shown = shadowOf(nm).getNotification("4321".hashCode());
            }
            assertEquals("Ad App", shadowOf(shown).getContentTitle().toString());
            assertEquals("下载完成，点击安装", shadowOf(shown).getContentText().toString());
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(2, tap.getIntExtra("operation", -1));
            assertEquals("4321", tap.getStringExtra("rad_task_id"));
        } finally {
            server.shutdown();
        }
    }
}
