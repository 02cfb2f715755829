package com.tencent.reading.favorites;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites page of a logged-in user lists the server's favourites; un-favouring one tells the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FavoritesListActivityTest {
    private MockWebServer server;
    private final List<String> posts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getFavoritesIndexAndItems")) {
                    // Cells of several layouts: one picture, three pictures, text only.
                    String picture = "\"" + server.url("/p.png") + "\"";
                    return new MockResponse().setBody("{\"ret\":0,\"hasMore\":0,\"newslist\":["
                            + "{\"id\":\"N1\",\"title\":\"First\",\"picShowType\":\"0\",\"thumbnails_qqnews\":[" + picture + "]},"
                            + "{\"id\":\"N2\",\"title\":\"Second\",\"picShowType\":\"2\",\"thumbnails_qqnews\":[" + picture + "," + picture + "," + picture + "]},"
                            + "{\"id\":\"N3\",\"title\":\"Third\"}]}");
                }
                if (request.getPath().contains("syncFavor")) {
                    posts.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"ret\":0}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsTheServersFavouritesAndRemovingOneTellsTheServer() throws Exception {
        // The mine tab's 收藏 opens the page.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        StandInServer.tapMineTab(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View entry = home.findViewById(R.id.mine_tab_login_header).findViewById(R.id.mine_tab_header_collect_tv);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoritesListActivity.class.getName(), started.getComponent().getClassName());
        FavoritesListActivity activity = Robolectric.buildActivity(FavoritesListActivity.class, started).setup().get();
        FavoritesFragment fragment = (FavoritesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.favorites_list_content_layout);
        for (int i = 0; i < 200 && (fragment.getItems() == null || fragment.getItems().isEmpty()); i++) {
            idle(1);
        }
        List<Item> items = fragment.getItems();
        assertEquals(3, items.size());
        assertEquals("First", items.get(0).getTitle());
        // The server said there is no more: the footer tells the end of the list.
        TextView foot = ((PullRefreshListView) findList(fragment.getView())).getFootView().findViewById(R.id.load_more_text);
        assertTrue(foot.isShown());
        assertEquals("已经到底了", foot.getText().toString());

        // Edit: every row shows its check; tick the first row, then the delete bar.
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        ShadowLooper.idleMainLooper();
        assertTrue(titleBar.getSecondRightBtn().isShown());
        assertEquals("编辑", titleBar.getSecondRightBtn().getText().toString());
        titleBar.getSecondRightBtn().performClick();
        assertEquals("取消", titleBar.getSecondRightBtn().getText().toString());
        ListView list = findList(fragment.getView());
        ShadowLooper.idleMainLooper();
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount() && list.getFirstVisiblePosition() + i < list.getHeaderViewsCount() + 3) {
                View check = row.findViewById(R.id.check_icon_font);
                assertTrue(check.isShown() && check.getHeight() > 0);
                rows++;
            }
        }
        assertEquals(3, rows);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, 0);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bar.getContentView().performClick();
        for (int i = 0; i < 200 && fragment.getItems().size() == 3; i++) {
            idle(1);
        }
        assertEquals(2, fragment.getItems().size());
        assertEquals("N2", fragment.getItems().get(0).getId());
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("action=del") && posts.get(0).contains("id=N1"));
    }
}
