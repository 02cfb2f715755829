package com.tencent.reading.request;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.ui.view.player.CoverView;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local server for a test: both server bases of the app point at it, it answers each request
 * whose path contains a given part with that part's reply (else 404) and records what was asked
 * (path, then the body of a POST).
 */
public class TestServer extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new LinkedHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** In body, "{server}/" stands for this server's url. */
    public TestServer reply(String pathPart, String body) {
        replies.put(pathPart, body);
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** The requests recorded so far whose path contains pathPart, joined. */
    public String asked(String pathPart) {
        StringBuilder found = new StringBuilder();
        for (String request : requests) {
            if (request.contains(pathPart)) {
                found.append(request).append('\n');
            }
        }
        return found.toString();
    }

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    if (request.getPath().contains(reply.getKey())) {
                        return new MockResponse().setBody(reply.getValue().replace("{server}/", url("/")));
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = url("/");
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The texts the user sees under view: of each shown text view that has a size, one a line. */
    public static String texts(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        if (view instanceof TextLayoutView && ((TextLayoutView) view).getLayout() != null) {
            return ((TextLayoutView) view).getLayout().getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The first view of the type under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The play button of a player's cover: its image view that isn't the cover picture. */
    public static View playButton(CoverView cover) {
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof ImageView && !(cover.getChildAt(i) instanceof ImageLoaderView)) {
                return cover.getChildAt(i);
            }
        }
        throw new AssertionError("no play button");
    }

    /** The html the web view under page was given to show, or null. */
    public static String html(Activity page) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Runs the main looper until the condition holds, for at most about 20 s. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Opens the home page, taps item in its channel list as the list does; the page it asks for. */
    public static Intent tapInList(Item item) {
        Activity list = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ChannelItemUtils.openDetailPage(list, item, 0, -1, null, "list", "list", false, false);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps item in a channel list and starts the page that the tap asks for; returns that page. */
    public static Activity openFromList(Item item) throws Exception {
        return start(tapInList(item));
    }

    /** Starts the activity the intent names, as the system would, and lays it out. */
    public static Activity start(Intent intent) throws Exception {
        Activity page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }
}
