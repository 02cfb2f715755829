package com.tencent.reading.rss.channels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server for list tests, as both news api bases: each channel list request takes the next
 * queued reply (an empty page once the queue is empty), other paths take the reply set for them or
 * a 404. Every request is recorded as "path body". Also opens the home page on given channels, or
 * a channel of the home page started against the news server stand-in, and finds a list's rows.
 */
public class NewsServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final Queue<MockResponse> listReplies = new ConcurrentLinkedQueue<>();
    private final List<String[]> pathReplies = new CopyOnWriteArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths whose replies wait, as on a slow network, until let through. */
    private final Map<String, CompletableFuture<Void>> held = new ConcurrentHashMap<>();
    /** While set, channel list requests with no queued reply fail instead of getting empty pages. */
    public volatile boolean failing;
    /** The channel opened last; list requests of other channels (pages left open) get empty pages. */
    private volatile String channel;
    /** The home page opened last, to drive its lifecycle. */
    public ActivityController<SplashActivity> home;

    public NewsServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        String base = server.url("/").toString();
        NewsApiRequests.apiBaseUrl = base;
        NewsApiRequests.API_BASE_URL = base;
        NewsApiRequests.INTEREST_BASE_URL = base;
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        String body = request.getBody().readUtf8();
        requests.add(path + " " + body);
        for (Map.Entry<String, CompletableFuture<Void>> hold : held.entrySet()) {
            if (path.startsWith(hold.getKey())) {
                hold.getValue().join();
            }
        }
        if (path.startsWith("/getQQNewsUnreadList")) {
            MockResponse reply = Arrays.asList(body.split("&")).contains("chlid=" + channel) ? listReplies.poll() : null;
            if (reply != null) {
                return reply;
            }
            return failing ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(page());
        }
        for (String[] pathReply : pathReplies) {
            if (path.startsWith(pathReply[0])) {
                return new MockResponse().setBody(pathReply[1]);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The next channel list request gets a page of these items. */
    public void reply(String... items) {
        listReplies.add(new MockResponse().setBody(page(items)));
    }

    /** Requests whose path starts with path get body. */
    public void replyTo(String path, String body) {
        pathReplies.add(new String[]{path, body});
    }

    /** Replies to requests whose path starts with path wait until letThrough(path). */
    public void hold(String path) {
        held.put(path, new CompletableFuture<>());
    }

    public void letThrough(String path) {
        held.remove(path).complete(null);
    }

    /** The recorded requests to path. */
    public List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public static String page(String... items) {
        return "{\"ret\":\"0\",\"newslist\":[" + String.join(",", items) + "]}";
    }

    /** count text items, ids prefix0, prefix1... */
    public static String[] items(String prefix, int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = item(prefix + i, null, 0);
        }
        return items;
    }

    /** A news item titled "标题 id" from "来源id"; picShowType null for a text row. */
    public static String item(String id, String picShowType, int pictures) {
        StringBuilder thumbs = new StringBuilder();
        for (int i = 0; i < pictures; i++) {
            thumbs.append(i == 0 ? "" : ",").append("\"http://127.0.0.1/").append(id).append(i).append(".jpg\"");
        }
        return "{\"id\":\"" + id + "\",\"title\":\"标题 " + id + "\",\"source\":\"来源" + id + "\",\"articletype\":\"0\""
                + (picShowType == null ? "" : ",\"picShowType\":\"" + picShowType + "\",\"thumbnails_qqnews\":[" + thumbs + "]") + "}";
    }

    /**
     * Stores the bar's channels (id, name pairs; selected), opens the home page and draws it once.
     * The first channel's list requests take the queued replies.
     */
    public SplashActivity openHome(String... idsAndNames) {
        ChannelList stored = new ChannelList();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            Channel channel = new Channel();
            channel.setServerId(idsAndNames[i]);
            channel.setChannelName(idsAndNames[i + 1]);
            channel.setIsSelected(true);
            stored.getChannellist().add(channel);
        }
        return openHome(stored);
    }

    /** As above, with the bar's channels given. */
    public SplashActivity openHome(ChannelList stored) {
        channel = stored.getChannellist().get(0).getServerId();
        ChannelsDatasManager.getInstance().updateChannels(stored);
        home = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = home.get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * The next page the activity started, past the location permission prompt that the home page
     * may show first (its intent names no page).
     */
    public static Intent nextPage(Activity from) {
        Intent page = Shadows.shadowOf(from).getNextStartedActivity();
        while (page != null && page.getComponent() == null) {
            page = Shadows.shadowOf(from).getNextStartedActivity();
        }
        return page;
    }

    /** Adds a channel that the bar does not show to all channels, marked new as a server's new channel is. */
    public static void addChannel(String id, String name) {
        ChannelList all = new ChannelList();
        all.getChannellist().addAll(ChannelsDatasManager.getInstance().getSubChannels(false));
        Channel channel = new Channel();
        channel.setServerId(id);
        channel.setChannelName(name);
        channel.setNew(true);
        all.getChannellist().add(channel);
        ChannelsDatasManager.getInstance().updateChannels(all);
    }

    /** The list of the channel page the home pager shows. */
    public static ListView currentList(SplashActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.home_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.timeline_list) != null) {
                return page.findViewById(R.id.timeline_list);
            }
        }
        throw new AssertionError("no list page shown");
    }

    /** Lets the main looper and the loading threads run until the list shows rows rows. */
    public static void waitForRows(final ListView list, final int rows) throws InterruptedException {
        waitUntil(() -> rows(list) >= rows);
    }

    /** Lets the main looper and the loading threads run until done holds (20 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The laid-out titles of the text rows shown, top to bottom. */
    public static List<String> titles(ListView list) {
        return titles(list, R.id.title_text_layout_view_binder);
    }

    /** The laid-out titles (views titleId) of the rows shown, top to bottom; none without a list. */
    public static List<String> titles(ListView list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextLayoutView title = list.getChildAt(i).findViewById(titleId);
            if (title != null && title.getLayout() != null && title.getWidth() > 0 && title.getHeight() > 0) {
                titles.add(title.getLayout().getText().toString());
            }
        }
        return titles;
    }

    /**
     * On the home page started against the server that reading.server names: waits until the
     * channel bar shows the channel named name, taps it and waits until its list shows rows.
     */
    public static ListView openChannel(final SplashActivity home, final String name) throws InterruptedException {
        final View[] tab = new View[1];
        waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            tab[0] = shown(home.findViewById(R.id.channel_bar), name);
            return tab[0] != null;
        });
        View target = tab[0];
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            try {
                list[0] = currentList(home);
            } catch (AssertionError e) {
                return false;
            }
            return rows(list[0]) > 0 && list[0].getChildCount() > list[0].getHeaderViewsCount();
        });
        return list[0];
    }

    /** Scrolls the list row by row until a row shows text, and returns that row. */
    public static View rowWith(ListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shown(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view under view that shows text (a text view or a laid-out title), or null. */
    public static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view instanceof TextLayoutView && ((TextLayoutView) view).getLayout() != null
                && text.contentEquals(((TextLayoutView) view).getLayout().getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
