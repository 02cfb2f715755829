package com.tencent.reading.articlehistory.pushhistory.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.articlehistory.ArticleHistoryActivity;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The history page's 推送 tab, opened from the mine tab's 历史, lists the articles pushed, by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PushHistoryFragmentTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The view that reads the text, once the page shows it with its height. */
    private static View shown(ArticleHistoryActivity page, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown() && view.getHeight() > 0) {
                    return view;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void thePushTabListsThePushedArticles() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        StandInServer.tapMineTab(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View entry = home.findViewById(R.id.mine_tab_unlogin_header).findViewById(R.id.mine_tab_header_history_tv);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleHistoryActivity.class.getName(), started.getComponent().getClassName());
        ArticleHistoryActivity page = Robolectric.buildActivity(ArticleHistoryActivity.class, started).setup().get();
        ((View) shown(page, "推送").getParent()).performClick();

        // A day's header tells how many were pushed; the pushed articles follow, the latest first.
        assertNotNull(shown(page, "推送了"));
        List<String> titles = new ArrayList<>();
        titles(page.getWindow().getDecorView(), titles);
        assertEquals(Arrays.asList("小猫学会了开门", "房贷利率下调，首套房月供减少", "周末气温回升，最高可达二十度"), titles);
    }

    /** The titles of the rows shown, with their height. */
    private static void titles(View view, List<String> out) {
        if (view instanceof TextLayoutView && view.isShown() && view.getHeight() > 0) {
            out.add(((TextLayoutView) view).getLayout().getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
