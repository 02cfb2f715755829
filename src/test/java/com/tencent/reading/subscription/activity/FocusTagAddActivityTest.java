package com.tencent.reading.subscription.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.minetab.presenter.MineTabPresenter;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 添加话题, opened from 点击添加更多内容 on 我的关注: a logged-in user's topic is followed, sent to the
 * server and listed, up to the server's maximum; a guest's is refused. 我的问题 there opens the
 * followed questions under their own title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FocusTagAddActivityTest {
    private static StandInServer server;
    private QQUserInfoV2 user;
    /** 我的关注, from which the page was opened. */
    private ActivityController<MyAttentionActivity> follows;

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
        // The accounts and the followed media live in static managers that outlive a test: the
        // user logs out as the app does, which gives the next test the guest's media list.
        if (user != null) {
            LoginManager.getInstance().logout();
        }
    }

    /** The topics the server keeps (a sync that changes nothing lists them). */
    private static String serverTopics() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("reading.server") + "syncFocusTags").openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("itemList").toJSONString();
        }
    }

    /**
     * The page opened from 点击添加更多内容 on 我的关注, for a user who follows a media: the mine
     * tab's 我的关注 row lists the media, and a logged-in user reaches 我的关注 from the row.
     */
    private FocusTagAddActivity openFromMyFollows() throws Exception {
        // Followed elsewhere: the app's follow list is the one the server keeps.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncSubMediaOperation?op=add&chlids=5001").openConnection();
        assertEquals(200, elsewhere.getResponseCode());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The mine tab's rows, 我的关注 among them, come with the config the start fetches.
        for (int i = 0; i < 200 && MineTabPresenter.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        StandInServer.tapMineTab(home);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            row = home.findViewById(R.id.mine_tab_my_focus_list);
        }
        assertNotNull(listed(row, "城市日报"));
        if (user == null) {
            // A guest's tap on the row opens the login dialog (source 51), which the sign-in
            // stand-ins fail.
            follows = Robolectric.buildActivity(MyAttentionActivity.class).setup();
        } else {
            Shadows.shadowOf(home).clearNextStartedActivities();
            ((View) row.getParent()).performClick();
            Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(MyAttentionActivity.class.getName(), opened.getComponent().getClassName());
            follows = Robolectric.buildActivity(MyAttentionActivity.class, opened).setup();
            // The page lists the topic followed elsewhere too.
            assertNotNull(listed(follows.get().getWindow().getDecorView(), "天气"));
        }
        // The page lists what the user follows.
        assertNotNull(listed(follows.get().getWindow().getDecorView(), "城市日报"));
        return openAddPage();
    }

    /** Taps 点击添加更多内容 on 我的关注: the page it opens. */
    private FocusTagAddActivity openAddPage() throws InterruptedException {
        // A second tap within a second of the first is ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ArrayList<View> found = new ArrayList<>();
        follows.get().getWindow().getDecorView().findViewsWithText(found, "点击添加更多内容", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        ((View) found.get(0).getParent()).performClick();
        Intent started = Shadows.shadowOf(follows.get()).getNextStartedActivity();
        assertEquals(FocusTagAddActivity.class.getName(), started.getComponent().getClassName());
        follows.pause().stop();
        int synced = server.requests("/syncFocusTags").size();
        FocusTagAddActivity page = Robolectric.buildActivity(FocusTagAddActivity.class, started).setup().get();
        if (user != null) {
            // A user's page syncs with the server as it opens; a topic followed before that sync
            // is stored would be replaced by the server's older list.
            assertTrue(TestServer.waitUntil(() -> server.requests("/syncFocusTags").size() > synced));
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
        }
        return page;
    }

    /** The row under root that reads the text, once the page shows it with its height. */
    private static View listed(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (text.contentEquals(((TextView) view).getText()) && view.isShown() && view.getHeight() > 0) {
                    return view;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        return null;
    }

    private static void follow(FocusTagAddActivity page, String topic) {
        ((EditText) page.findViewById(R.id.focus_tag_add_input)).setText(topic);
        page.findViewById(R.id.focus_tag_add_button).performClick();
    }

    @Test
    public void aLoggedInUsersTopicIsSentAndListedUpToTheServersMaximum() throws Exception {
        user = new QQUserInfoV2();
        user.setUin("10001");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        // A topic followed elsewhere: the page lists it once it has synced with the server.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncFocusTags?addTagNames=" + URLEncoder.encode("天气", "UTF-8")).openConnection();
        assertEquals(200, elsewhere.getResponseCode());
        FocusTagAddActivity page = openFromMyFollows();
        ListView list = page.findViewById(R.id.focus_tag_add_list);
        assertNotNull(listed(list, "天气"));

        follow(page, "地铁");
        assertNotNull(listed(list, "地铁"));
        assertTrue(serverTopics(), serverTopics().contains("地铁"));

        // Back on 我的关注, the new topic is listed and counted: 城市日报, 天气 and 地铁.
        page.finish();
        follows.restart().resume();
        assertNotNull(listed(follows.get().getWindow().getDecorView(), "地铁"));
        assertNotNull(listed(follows.get().getWindow().getDecorView(), "共订阅 3 个"));
        page = openAddPage();
        list = page.findViewById(R.id.focus_tag_add_list);
        assertNotNull(listed(list, "地铁"));

        // The server allows 20 topics: the 21st is refused with a tip and neither sent nor listed.
        for (int i = 3; i <= 20; i++) {
            follow(page, "话题" + i);
            for (int wait = 0; wait < 100 && list.getAdapter().getCount() < i; wait++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
            assertEquals(i, list.getAdapter().getCount());
        }
        follow(page, "话题21");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("最多关注20个话题", tip.getText().toString());
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(!serverTopics().contains("话题21"));
    }

    @Test
    public void aGuestsTopicIsRefused() throws Exception {
        String before = serverTopics();
        FocusTagAddActivity page = openFromMyFollows();
        follow(page, "地铁");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, ((ListView) page.findViewById(R.id.focus_tag_add_list)).getAdapter().getCount());
        assertEquals(before, serverTopics());
    }

    /** 我的问题 on a user's 我的关注 lists the followed questions under a bar reading 我的问题, whose 返回 closes the page. */
    @Test
    public void myQuestionsShowUnderTheirTitleBar() throws Exception {
        // The user stays signed in for the next test, whose sign-in right after a log-out would
        // find 我的关注 without the media.
        QQUserInfoV2 signedIn = new QQUserInfoV2();
        signedIn.setUin("10001");
        signedIn.setAccessToken("token1");
        AccountManager.getInstance().saveUser(signedIn, true);
        user = signedIn;
        // A user's 我的关注 lists the topic followed elsewhere (openFromMyFollows checks it).
        assertEquals(200, ((HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncFocusTags?addTagNames=" + URLEncoder.encode("天气", "UTF-8")).openConnection()).getResponseCode());
        openFromMyFollows().finish();
        follows.restart().resume();
        assertNotNull(listed(follows.get().getWindow().getDecorView(), "我的问题(1)"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        follows.get().findViewById(R.id.my_sub_questions_entry).performClick();
        Intent started = Shadows.shadowOf(follows.get()).getNextStartedActivity();
        assertEquals(MySubQuestionsActivity.class.getName(), started.getComponent().getClassName());
        Activity page = TestServer.start(started);
        assertNotNull(listed(page.getWindow().getDecorView(), "问答：新线开通后公交线路会调整吗？"));
        View bar = page.findViewById(R.id.title_bar);
        assertEquals("返回\n我的问题\n", TestServer.texts(bar).replace("\n\n", "\n"));
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        user = null;
    }
}
