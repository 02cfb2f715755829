package com.tencent.reading.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The themes a remote config announces: the theme list is fetched (getSkinInfo), the mine tab shows
 * its 主题切换 row and the theme page it opens shows the list under its header instead of closing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SkinListTest {

    @Test
    public void theThemesTheConfigAnnouncesAreListed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getQQNewsRemoteConfig")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"7\",\"skinCloudConfig\":{\"version\":\"2\",\"status\":0},"
                            + "\"profileTabData\":[{\"id\":\"4\",\"type\":\"normal\",\"title\":\"主题切换\"},{\"id\":\"2\",\"type\":\"normal\",\"title\":\"设置\"}]}");
                }
                if (request.getPath().startsWith("/getSkinInfo")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"2\",\"desc\":\"Themes\",\"skinList\":["
                            + "{\"id\":1,\"title\":\"Night sky\",\"themeDesc\":\"Dark blue\"},{\"id\":2,\"title\":\"Spring\",\"themeDesc\":\"Green\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The start fetches the config (5 s after it), which sends the skin manager for the list.
            for (int i = 0; i < 300 && SkinConfigManager.getInstance().getSkinList() == null; i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertNotNull(SkinConfigManager.getInstance().getSkinList());
            // The mine tab's 主题切换 row opens the theme page.
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
            tabs.getChildAt(3).performClick();
            View row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
                ArrayList<View> found = new ArrayList<>();
                home.getWindow().getDecorView().findViewsWithText(found, "主题切换", View.FIND_VIEWS_WITH_TEXT);
                for (View view : found) {
                    if (view.isShown() && view.getHeight() > 0) {
                        row = view;
                    }
                }
            }
            assertNotNull(row);
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(SkinActivity.class.getName(), started.getComponent().getClassName());
            SkinActivity page = Robolectric.buildActivity(SkinActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(page.isFinishing());
            RecyclerView list = page.findViewById(R.id.skin_list);
            assertEquals(3, list.getAdapter().getItemCount()); // the header and the two themes
            // The header and both themes are rows on the page, each with its height.
            assertEquals(3, list.getChildCount());
            for (String text : new String[]{"Themes", "Night sky", "Green"}) {
                ArrayList<View> found = new ArrayList<>();
                page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                assertEquals(text, 1, found.size());
                assertTrue(text, found.get(0).isShown() && found.get(0).getHeight() > 0);
            }
        } finally {
            server.shutdown();
        }
    }
}
