package com.tencent.reading.search.activity.newssearch;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.helper.SearchHistoryManager;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page: the guide lists earlier searches, typing asks for suggestions, a search loads results and is remembered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class NewsSearchActivityTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path + " " + request.getBody().readUtf8());
                if (path.startsWith("/getQQNewsRemoteConfig")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"7\",\"historySearchSwitch\":1,\"enableSuggestQuery\":1}");
                }
                if (path.contains("getSearchTips")) {
                    return new MockResponse().setBody("{\"data\":[\"rainbow\",\"rain boots\"]}");
                }
                if (path.contains("searchNews")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"queryid\":\"q1\",\"data\":[{\"secType\":\"news\","
                            + "\"secName\":\"News\",\"objectItemList\":[{\"id\":\"A1\",\"title\":\"Rain all week\"}]}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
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

    /** The texts on the page and the titles of the articles its lists hold. */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Item) {
                    out.add(((Item) adapter.getItem(i)).getTitle());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private boolean requested(String part) {
        return requested(part, part);
    }

    private boolean requested(String api, String param) {
        for (String path : paths) {
            if (path.contains(api) && path.contains(param)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tipsShown() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    @Test
    public void searchShowsHistorySuggestionsAndResults() throws Exception {
        // The start fetches the remote config (5 s after it); its reply turns history and tips on.
        for (int i = 0; i < 300 && !"7".equals(RemoteConfigHelper.getInstance().getRemoteConfig().getVersion()); i++) {
            idle(1);
        }
        SearchHistoryManager.getInstance().clearHistory();
        SearchHistoryManager.getInstance().addHistory(new SearchHistoryData("snow", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class);
        intent.putExtra("source", 5);
        intent.putExtra("com.tencent_news_detail_chlid", "kb_news_hot");
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        idle(10);
        List<String> shown = new ArrayList<>();
        texts(activity.findViewById(R.id.fragment_search_guide), shown);
        assertTrue(shown.toString(), shown.contains("snow"));

        EditText input = activity.findViewById(R.id.input_search);
        input.setText("rain");
        for (int i = 0; i < 200 && !requested("getSearchTips"); i++) {
            idle(1);
        }
        for (int i = 0; i < 200 && !tipsShown(); i++) {
            idle(1);
        }
        assertTrue(paths.toString(), requested("getSearchTips", "query=rain"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 200 && !requested("searchNews"); i++) {
            idle(1);
        }
        for (int i = 0; i < 200 && !shown.contains("Rain all week"); i++) {
            idle(1);
            shown.clear();
            texts(activity.findViewById(R.id.fragment_search_result), shown);
        }
        assertTrue(paths.toString(), requested("searchNews", "query=rain"));
        assertTrue(shown.toString(), shown.contains("Rain all week"));
        assertEquals("rain", SearchHistoryManager.getInstance().getHistory().getSearchHistoryData().get(0).getSearchKeyword());
    }

    @Test
    public void emptyQueryIsRefusedWithATip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class);
        intent.putExtra("source", 5);
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        idle(10);
        EditText input = activity.findViewById(R.id.input_search);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(10);
        assertTrue(paths.toString(), !requested("searchNews"));
        ArrayList<View> tip = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(tip, "请输入搜索内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
    }
}
