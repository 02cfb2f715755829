package com.tencent.reading.rss.channels;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.readingplus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news server stand-in (stubs/newsserver) on a free port, with the app pointed at it
 * (reading.server, which the Application reads when it starts: create this in @BeforeClass). Every
 * request is recorded once answered, as "path?query body status".
 */
public class StandInServer extends newsserver.NewsServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInServer() throws IOException {
        super(new File("stubs/newsserver/data"));
        System.setProperty("reading.server", "http://127.0.0.1:" + start(0) + "/");
    }

    @Override
    public void stop() {
        System.clearProperty("reading.server");
        super.stop();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        exchange.setStreams(new ByteArrayInputStream(body), null);
        super.handle(exchange);
        requests.add(exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8) + " " + exchange.getResponseCode());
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

    /** Starts the home page and draws it until it holds the stand-in's channels and the first channel's rows. */
    public static ActivityController<SplashActivity> openHome() throws InterruptedException {
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        NewsServer.waitUntil(() -> {
            home.get().getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            return ChannelsDatasManager.getInstance().getSubChannels(false).size() > 5
                    && NewsServer.titles(shownList(home.get())).size() > 1;
        });
        return home;
    }

    /** The list of the channel page the home pager shows, or null while none is. */
    private static ListView shownList(SplashActivity home) {
        try {
            return NewsServer.currentList(home);
        } catch (AssertionError | NullPointerException e) {
            return null;
        }
    }

    /** The channel of the name on the home page's channel bar, or null. */
    private static View barChannel(SplashActivity home, String name) {
        ViewGroup bar = home.findViewById(R.id.channel_bar);
        ViewGroup channels = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (TestServer.texts(channels.getChildAt(i)).equals(name + "\n")) {
                return channels.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the channel of the name on the home page's channel bar and waits for its page to show. */
    public static void tapChannel(SplashActivity home, String name) throws InterruptedException {
        View channel = barChannel(home, name);
        if (channel == null) {
            throw new AssertionError("no channel " + name + " on the bar");
        }
        channel.performClick();
        NewsServer.waitUntil(() -> shownList(home) != null && channel.isSelected());
    }

    /** Draws the page and lets its looper run. */
    public static void settle(Activity page) {
        page.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Adds the channel of the name as a user does: the bar's button opens the channel page, the
     * channel is tapped among those not on the bar and the page is closed; the home page then
     * shows the added channel (selected on the bar), which is left untapped: a tap on the selected
     * channel would pull its list.
     */
    public static void addChannel(ActivityController<SplashActivity> controller, String name) throws InterruptedException {
        SplashActivity home = controller.get();
        home.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(home).getNextStartedActivityForResult();
        controller.pause().stop();
        Activity menu = Robolectric.buildActivity(MenuSettingActivity.class, manage.intent).setup().get();
        settle(menu);
        ViewGroup all = menu.findViewById(R.id.allDragView);
        for (int i = 0; i < all.getChildCount(); i++) {
            if (TestServer.texts(all.getChildAt(i)).equals(name + "\n")) {
                all.getChildAt(i).performClick();
            }
        }
        settle(menu);
        menu.findViewById(R.id.menu_close).performClick();
        shadowOf(home).receiveResult(manage.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        NewsServer.waitUntil(() -> {
            settle(home);
            View channel = barChannel(home, name);
            return channel != null && channel.isSelected() && shownList(home) != null;
        });
    }
}
