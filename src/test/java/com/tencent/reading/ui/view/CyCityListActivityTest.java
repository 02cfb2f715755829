package com.tencent.reading.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local channel's city picker against the stand-in: the channel added on the channel page, its
 * select-city button lists the channel's cities, and a tapped city's news fill the channel (no
 * empty view over them, the city named on its button), then another city's, also on a page built
 * again on a kept view, and on one built again while a city was saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CyCityListActivityTest {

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
    public void aTappedCitysNewsFillTheChannel() throws Exception {
        ActivityController<SplashActivity> controller = StandInServer.openHome();
        SplashActivity home = controller.get();
        StandInServer.addChannel(controller, "本地");
        NewsServer.waitUntil(() -> home.findViewById(R.id.btn_go_selectcity) != null && home.findViewById(R.id.btn_go_selectcity).isShown());
        // Left for 要闻 and opened again, 本地's page is built anew on the view the pager kept, as
        // after a channel edit.
        StandInServer.tapChannel(home, "要闻");
        StandInServer.tapChannel(home, "本地");
        NewsServer.waitUntil(() -> home.findViewById(R.id.btn_go_selectcity) != null && home.findViewById(R.id.btn_go_selectcity).isShown());
        home.findViewById(R.id.btn_go_selectcity).performClick();

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(198, started.requestCode);
        CyCityListActivity picker = Robolectric.buildActivity(CyCityListActivity.class, started.intent).setup().get();
        StandInServer.settle(picker);
        ListView list = picker.findViewById(R.id.city_list);
        assertEquals("北京\n上海\n广州\n深圳\n", TestServer.texts(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        NewsServer.waitUntil(() -> NewsServer.titles(NewsServer.currentList(home)).size() == 3);

        assertEquals("[上海：外滩观光隧道今起恢复运营, 上海地铁十四号线周末加开夜间班次, 徐汇滨江新增两公里慢行步道]",
                NewsServer.titles(NewsServer.currentList(home)).toString());
        assertEquals("上海", ChannelSettings.getInstance().getCurrentCity("kb_news_life").getChannelName());
        // The channel's last list request asks for the picked city (the pages beside it load theirs too).
        List<String> asked = server.requests("/getQQNewsUnreadList");
        asked.removeIf(request -> !request.contains("chlid=kb_news_life"));
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("chlid=kb_news_life_2"));
        // The city's rows show with no empty view over them; the view's button names the city.
        TextView button = home.findViewById(R.id.btn_go_selectcity);
        assertEquals("[]", shownNoNews(home).toString());
        assertEquals("上海", button.getText().toString());

        // Then 北京, picked the same way: its row, no empty view, its name.
        button.performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CyCityListActivity.class, started.intent).setup().get();
        StandInServer.settle(picker);
        list = picker.findViewById(R.id.city_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        NewsServer.waitUntil(() -> NewsServer.titles(NewsServer.currentList(home)).size() == 1);
        // Some seconds on, the list still shows 北京's row alone.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        StandInServer.settle(home);
        assertEquals("[北京：中轴线沿线新增三处公共文化空间]", NewsServer.titles(NewsServer.currentList(home)).toString());
        assertEquals("[]", shownNoNews(home).toString());
        assertEquals("北京", button.getText().toString());
    }

    @Test
    public void aCityPickedOnAPageBuiltWithACitySavedShowsAtOnce() throws Exception {
        ActivityController<SplashActivity> controller = StandInServer.openHome();
        SplashActivity home = controller.get();
        StandInServer.addChannel(controller, "本地");
        NewsServer.waitUntil(() -> home.findViewById(R.id.btn_go_selectcity) != null && home.findViewById(R.id.btn_go_selectcity).isShown());
        pickCity(home, 1);
        NewsServer.waitUntil(() -> NewsServer.titles(NewsServer.currentList(home)).size() == 3);
        // Left for 要闻 with 上海 saved, 本地's page is built again for 上海; its reload (first page,
        // then the next) is answered and shown before 北京 is picked.
        long footers = shanghaiFooters();
        StandInServer.tapChannel(home, "要闻");
        StandInServer.tapChannel(home, "本地");
        NewsServer.waitUntil(() -> shanghaiFooters() > footers
                && NewsServer.titles(NewsServer.currentList(home)).size() == 3
                && NewsServer.shown(NewsServer.currentList(home), "已经到底了") != null);
        StandInServer.settle(home);
        assertEquals("[上海：外滩观光隧道今起恢复运营, 上海地铁十四号线周末加开夜间班次, 徐汇滨江新增两公里慢行步道]",
                NewsServer.titles(NewsServer.currentList(home)).toString());

        // 北京 picked there: its row shows at once, 上海's are gone, the button names 北京.
        pickCity(home, 0);
        NewsServer.waitUntil(() -> NewsServer.titles(NewsServer.currentList(home)).equals(List.of("北京：中轴线沿线新增三处公共文化空间"))
                && NewsServer.shown(NewsServer.currentList(home), "已经到底了") != null);
        StandInServer.settle(home);
        assertEquals("[北京：中轴线沿线新增三处公共文化空间]", NewsServer.titles(NewsServer.currentList(home)).toString());
        assertEquals("北京", ((TextView) home.findViewById(R.id.btn_go_selectcity)).getText().toString());
    }

    /** The stand-in's answers to 上海's next-page requests so far. */
    private static long shanghaiFooters() {
        return server.requests("/getQQNewsUnreadList").stream()
                .filter(request -> request.contains("chlid=kb_news_life_2&") && request.contains("searchActivityBeer=refresh_footer&")).count();
    }

    /** Taps the page's select-city button, the picker's city at position and hands its result back to the home page. */
    private static void pickCity(SplashActivity home, int position) {
        home.findViewById(R.id.btn_go_selectcity).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        CyCityListActivity picker = Robolectric.buildActivity(CyCityListActivity.class, started.intent).setup().get();
        StandInServer.settle(picker);
        ListView list = picker.findViewById(R.id.city_list);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The no-news tips the page shows (visible ones only). */
    private static List<View> shownNoNews(Activity page) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "暂无新闻", View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown() || view.getHeight() == 0);
        return found;
    }
}
