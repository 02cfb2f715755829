package com.tencent.reading.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.push.badger.BadgeManager;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.common.PushTargetHolder;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.notify.floating.HeadsUpActivity;
import com.tencent.reading.push.router.PushRouterManager;
import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.polling.PollingPushData;
import com.tencent.reading.push.system.socket.config.SocketConfig;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.PushAlarmReceiver;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * The push process starts the push system; a push it receives, polled or from the push link of the
 * news server stand-in (stubs/newsserver), is shown and opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushProcessApplication.class)
public class PushProcessTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        PushSystemManager.getInstance().stop();
        PushProcessApplication.resetProcessName();
    }

    private static ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void poll(String seq, String newsId, String title) {
        poll(seq, newsId, title, "0");
    }

    private static void poll(String seq, String newsId, String title, String pushType) {
        Msg msg = new Msg();
        msg.setNid("nid-" + newsId);
        msg.setNewsId(newsId);
        msg.setChlid("kb_news_hot");
        msg.setTitle(title);
        msg.setMsg("body of " + title);
        msg.setPushType(pushType);
        PollingPushData data = new PollingPushData();
        data.setSeq(seq);
        data.setFlag("0");
        data.setMsg(msg);
        PushSystemManager.getInstance().onPollingDataReceived(data);
    }

    @Test
    public void pushProcessStartsThePushSystem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo service = context.getPackageManager()
                .getServiceInfo(new ComponentName(context, PushMainService.class), 0);
        assertEquals(PushProcessApplication.PROCESS, service.processName);
        assertTrue(AppUtils.isPushProcess());
        assertNotNull(PushTargetHolder.targetActivity);
        assertTrue(notifications().getNotificationChannels().size() > 0);
        // the started system hands what it receives to the notification handler
        poll("0001", "A0", "Hello");
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushIsShownAndItsClickRoutesToTheArticle() {
        poll("1001", "20201001A0ABCD", "Big news");

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Big news", notification.extras.getString(Notification.EXTRA_TITLE));
        ShadowPendingIntent click = Shadows.shadowOf(notification.contentIntent);
        Intent intent = click.getSavedIntent();
        assertEquals(PushTargetHolder.targetActivity.getName(), intent.getComponent().getClassName());
        assertEquals("push", intent.getStringExtra("from"));
        Bundle route = PushRouterManager.getInstance().route(intent);
        assertEquals("20201001A0ABCD", route.getString("pushserviceid"));
        assertEquals("kb_news_hot", route.getString("com.tencent_news_detail_chlid"));
        assertEquals(0, route.getInt("pushType"));
    }

    @Test
    public void aPushSeenBeforeIsNotShownAgain() {
        poll("2001", "A1", "First");
        poll("2001", "A1", "First");
        poll("2002", "A2", "Second");

        assertEquals(2, notifications().size());
    }

    @Test
    public void swipingThePushAwayClearsTheIconBadge() {
        poll("4001", "A4", "Badge");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, BadgeManager.getBadgeCount(context));

        Notification notification = notifications().getAllNotifications().get(0);
        context.sendBroadcast(Shadows.shadowOf(notification.deleteIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(0, BadgeManager.getBadgeCount(context));
    }

    @Test
    public void aRecalledPushIsTakenOffTheBar() {
        poll("5001", "A5", "Wrong news");
        poll("5002", "A5", null, "recall");

        assertEquals(0, notifications().size());
    }

    @Test
    public void nothingIsShownWhileNotificationsAreOff() {
        notifications().setNotificationsEnabled(false);
        poll("3001", "A3", "Muted");

        assertEquals(0, notifications().size());
    }

    private static Notification notification(String title) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Notification shown : notifications().getAllNotifications()) {
                if (title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                    return shown;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aPushFromThePushLinkIsShownAndItsTapOpensTheArticle() throws Exception {
        Robolectric.buildService(PushMainService.class).create().startCommand(0, 1);

        Notification shown = notification("周末气温回升，最高可达二十度");
        assertNotNull(notifications().getAllNotifications().toString(), shown);
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // the tap opens the push's page in the main process, which hands the push to the article
        PushProcessApplication.startMainProcess();
        Activity router = Robolectric.buildActivity(PushTargetHolder.targetActivity.asSubclass(Activity.class), tap).setup().get();
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(router).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        String html = "";
        for (int i = 0; i < 300 && !html.contains("气象台预计"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            WebView web = page.getWebView();
            html = web == null || Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                    : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        assertEquals("N109", opened.getStringExtra("com.tencent.reading.detail.id"));
        assertTrue(html, html.contains("<p>气象台预计，本周末晴到多云。</p>"));
    }

    @Test
    public void afterUnlockTheLatestPushShowsHeadsUpAndItsTapOpensTheArticle() throws Exception {
        // the main process brings the stand-in's config, which the push process reads as it starts
        PushProcessApplication.startMainProcess();
        for (int i = 0; i < 300 && PushConfig.getInstance().getAllowShowLatestPushAfterUnlock() != 1; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        PushProcessApplication.restartPushProcess();
        poll("6001", "N109", "周末气温回升，最高可达二十度");
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // a wake this close to the start's is handled by its delayed run
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        Intent headsUp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeadsUpActivity.class.getName(), headsUp.getComponent().getClassName());
        HeadsUpActivity card = Robolectric.buildActivity(HeadsUpActivity.class, headsUp).setup().get();
        ShadowLooper.idleMainLooper();
        TextView app = card.findViewById(NotifyLayoutConfig.headTextId);
        TextView title = card.findViewById(NotifyLayoutConfig.titleId);
        assertEquals("看点快报", app.getText().toString());
        // the latest push: the one polled, or one the push link sent after it
        String latest = title.getText().toString();
        assertTrue(latest, latest.equals("周末气温回升，最高可达二十度") || latest.equals("小猫学会了开门"));
        assertTrue(title.isShown() && title.getHeight() > 0);

        card.findViewById(NotifyLayoutConfig.containerId).performClick();
        Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity router = Robolectric.buildActivity(PushTargetHolder.targetActivity.asSubclass(Activity.class), tap).setup().get();
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(router).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(latest.startsWith("周末") ? "N109" : "V601", opened.getStringExtra("com.tencent.reading.detail.id"));
    }

    @Test
    public void aPushLinkRestartedWhileTheOldLoopPausesStaysOnline() throws Exception {
        PushSystemManager manager = PushSystemManager.getInstance();
        manager.disconnect();
        int port = SocketConfig.port;
        ServerSocket closed = new ServerSocket(0);
        SocketConfig.port = closed.getLocalPort();
        closed.close();
        // the first loop finds nothing listening and pauses before its retry
        manager.connect();
        Thread.sleep(1000);
        SocketConfig.port = port;
        manager.disconnect();
        manager.connect();
        // the old loop's pause ends meanwhile
        Thread.sleep(6000);

        assertTrue(manager.isOnline());
    }

    @Test
    public void withPushSwitchedOffInSettingsAWakeLinksToNothing() {
        SettingManager.getInstance().getSettingInfo().setIfPush(false);
        Context context = RuntimeEnvironment.getApplication();
        new PushAlarmReceiver().onReceive(context, new Intent("alarm.push.timer.action"));

        assertFalse(PushSystemManager.getInstance().isOnline());
        assertEquals(0, notifications().size());
    }
}
