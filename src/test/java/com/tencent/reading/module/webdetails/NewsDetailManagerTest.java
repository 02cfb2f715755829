package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article whose detail allows ads (adConfig), with the detail ads switched on in the remote
 * config (adDetail), asks for its page's ads (getAdPageDynamic) and shows the end-of-article ad
 * (list_11) as a dynamic card built from the ad's template, as tall as its content: from the
 * start against the news server stand-in (stubs/newsserver), an article opened from a channel list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailManagerTest {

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
    public void anArticleShowsTheAdCardServedForItsPageUnderIt() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NewsServer.waitUntil(() -> RapidDataManager.getInstance().hasTemplate("card_ad"));
        ListView list = NewsServer.openChannel(home, "财经");
        View row = NewsServer.rowWith(list, "一季度消费数据公布，餐饮增长明显");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        NewsServer.waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() != null);
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        DynamicAdLayout[] card = new DynamicAdLayout[1];
        NewsServer.waitUntil(() -> (card[0] = find(detail.getWindow().getDecorView())) != null && card[0].isShown() && card[0].getHeight() > 0);

        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains("餐饮收入同比增长百分之八。"));
        assertNotNull(card[0]);
        assertTrue(card[0].isShown());
        ViewGroup views = (ViewGroup) card[0].getChildAt(0);
        TextView title = (TextView) views.getChildAt(0);
        TextView slogan = (TextView) views.getChildAt(2);
        assertEquals("家庭理财规划免费咨询", title.getText().toString());
        assertEquals("专业顾问一对一解答", slogan.getText().toString());
        assertTrue(title.getHeight() > 0 && views.getChildAt(1).getHeight() > 0 && slogan.getHeight() > 0);
        // The card takes its content's height, from its title down to its slogan.
        assertEquals(views.getHeight(), card[0].getHeight());
        int[] web = new int[2];
        int[] ad = new int[2];
        page.getWebView().getLocationOnScreen(web);
        card[0].getLocationOnScreen(ad);
        assertTrue(ad[1] >= web[1] + page.getWebView().getHeight());
    }

    private static DynamicAdLayout find(View view) {
        if (view instanceof DynamicAdLayout) {
            return (DynamicAdLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DynamicAdLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
