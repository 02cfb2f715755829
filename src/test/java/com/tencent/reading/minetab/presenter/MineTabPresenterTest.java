package com.tencent.reading.minetab.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A logged-in user's 我的关注 block on the mine tab lists the media the server keeps as followed,
 * each with its picture; the tab's entries show their icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabPresenterTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theBlockListsTheFollowsTheServerKeeps() throws Exception {
        // Followed elsewhere: only the server knows it.
        HttpURLConnection follow = (HttpURLConnection) new URL(server.base
                + "syncSubMediaOperation?op=add&chlids=5003").openConnection();
        assertEquals(200, follow.getResponseCode());
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("10001");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The mine tab's rows, 我的关注 among them, come with the config the start fetches.
        for (int i = 0; i < 200 && MineTabPresenter.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        StandInServer.tapMineTab(home);

        TextView name = null;
        for (int i = 0; i < 100 && name == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            ArrayList<View> found = new ArrayList<>();
            home.getWindow().getDecorView().findViewsWithText(found, "财经观察", View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.getId() == R.id.mine_tab_better_my_focus_item_text && view.isShown() && view.getHeight() > 0) {
                    name = (TextView) view;
                }
            }
        }
        assertNotNull(name);
        ImageView image = ((View) name.getParent()).findViewById(R.id.mine_tab_better_my_focus_item_image);
        assertTrue(image.getHeight() > 0);
        // The media's picture, not the placeholder.
        server.assertShows("m5003", image);
        // The entry 设置 shows its icon.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        View settings = null;
        for (View title : found) {
            if (title.getId() == R.id.mine_tab_entry_title) {
                settings = title;
            }
        }
        assertNotNull(settings);
        server.assertShows("entry2", ((View) settings.getParent()).findViewById(R.id.mine_tab_entry_icon));
    }

    @Test
    public void theUserCountRefreshAsksForTheUserCount() throws Exception {
        new MineTabPresenter(null).requestUserCount();

        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> !server.requests("/getUserCount").isEmpty()));
        assertTrue(server.requests("/notifyDelFeedbackCache").isEmpty());
    }
}
