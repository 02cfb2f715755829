package com.tencent.reading.rss.channels;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news server stand-in (stubs/newsserver) on a free port, with the app pointed at it
 * (reading.server, which the Application reads when it starts: create this in @BeforeClass). Every
 * request is recorded once answered, as "path?query body status".
 */
public class StandInServer extends newsserver.NewsServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger answering = new AtomicInteger();
    /** While set, a request to this path fails (503). */
    public volatile String failing;
    /** The base url the app is pointed at. */
    public final String base;

    public StandInServer() throws IOException {
        super(new File("stubs/newsserver/data"));
        base = "http://127.0.0.1:" + start(0) + "/";
        System.setProperty("reading.server", base);
    }

    @Override
    public void stop() {
        System.clearProperty("reading.server");
        super.stop();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.setStreams(new ByteArrayInputStream(body), null);
            if (exchange.getRequestURI().getPath().equals(failing)) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            } else {
                super.handle(exchange);
            }
            requests.add(exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8) + " " + exchange.getResponseCode());
        } finally {
            // Also when the app drops the connection before the reply is written.
            answering.decrementAndGet();
        }
    }

    /** The recorded requests to path. */
    public List<String> requests(String path) {
        // A reply can reach the app before its request is recorded.
        for (int i = 0; i < 100 && answering.get() > 0; i++) {
            LockSupport.parkNanos(50_000_000L);
        }
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Puts the article (its JSON, in the data files' shape) on top of its channel's list, as news the server gets meanwhile. */
    public void publish(String article) throws Exception {
        articles().add(0, JSON.parseObject(article));
    }

    /** Takes the article of the id out of the server's data again. */
    public void withdraw(String id) throws Exception {
        articles().removeIf(article -> id.equals(article.getString("id")));
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> articles() throws Exception {
        Field data = newsserver.NewsServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Field articles = data.getType().getDeclaredField("articles");
        articles.setAccessible(true);
        return (List<JSONObject>) articles.get(data.get(this));
    }

    /** Signs the number in on the login dialog the page opened, by the code texted to it. */
    public void signIn(Activity page, String number) throws Exception {
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginFloatDialogActivity.class.getName(), opened.getComponent().getClassName());
        LoginFloatDialogActivity dialog = Robolectric.buildActivity(LoginFloatDialogActivity.class, opened).setup().get();
        dialog.findViewById(R.id.phone_number_login).performClick();
        ShadowActivity.IntentForResult phone = shadowOf(dialog).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, phone.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.phone_number_et)).setText(number);
        login.findViewById(R.id.send_btn).performClick();
        assertTrue(TestServer.waitUntil(() -> textedCode(number) != null));
        ((EditText) login.findViewById(R.id.code_et)).setText(textedCode(number));
        assertTrue(TestServer.waitUntil(login::isFinishing));
        shadowOf(dialog).receiveResult(phone.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Waits until view holds the stand-in's picture of the name, and asserts that the screen shows it there. */
    public void assertShows(String picture, ImageView view) throws Exception {
        int colour = BitmapFactory.decodeStream(new URL(base + "img/" + picture + ".png").openStream()).getPixel(0, 0);
        NewsServer.waitUntil(() -> {
            Bitmap shown = VideoPages.picture(view);
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour;
        });
        assertEquals(picture, colour, VideoPages.shownAt(view, view.getWidth() / 2, view.getHeight() / 2));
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

    /** Draws the home page (it builds its tabs on its first draw) and taps the bottom bar's mine tab. */
    public static void tapMineTab(SplashActivity home) {
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ((ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(3).performClick();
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
    public static View barChannel(SplashActivity home, String name) {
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

    /**
     * Opens the home page, taps the channel of the name on the channel bar, scrolls its list (down
     * to further pages) to the row with the title and taps it; the page the tap starts.
     */
    public static Intent tapRow(String channel, String title) throws Exception {
        RemoteConfigV2 started = RemoteConfigHelper.getInstance().getRemoteConfig();
        SplashActivity home = openHome().get();
        // The app asks for its config as it starts, and the home page applies its text size when
        // the answer comes, which an article open by then would apply again: the tap waits for it.
        NewsServer.waitUntil(() -> RemoteConfigHelper.getInstance().getRemoteConfig() != started);
        if (!barChannel(home, channel).isSelected()) {
            tapChannel(home, channel);
        }
        return tapRow(home, title);
    }

    /** Scrolls the list the open home page shows to the row with the title and taps it; the page the tap starts. */
    public static Intent tapRow(SplashActivity home, String title) throws Exception {
        // The list may load its first page again meanwhile: the row is looked up again until a
        // tap on it starts a page.
        for (int attempt = 0; attempt < 5; attempt++) {
            Intent page = tapShownRow(home, title);
            if (page != null) {
                return page;
            }
        }
        throw new AssertionError("a tap on " + title + " opened nothing");
    }

    /** Scrolls to the row with the title and taps it once; the page the tap starts, or null (a page shown in the home page). */
    public static Intent tapShownRow(SplashActivity home, String title) throws Exception {
        ListView[] list = new ListView[1];
        int[] row = {-1};
        NewsServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            list[0] = shownList(home);
            if (list[0] == null) {
                return false;
            }
            row[0] = position(list[0], title);
            if (row[0] >= list[0].getFirstVisiblePosition() && row[0] <= list[0].getLastVisiblePosition()) {
                return true;
            }
            // Scrolled to the row, or down to the end of the list for its next page.
            list[0].setSelection(row[0] >= 0 ? row[0] : list[0].getAdapter().getCount() - 1);
            return false;
        });
        if (row[0] < 0) {
            throw new AssertionError("no row " + title + " in " + TestServer.texts(list[0]));
        }
        // The wait lets the list run on after the row showed: it is looked up again, or the tap is tried again.
        row[0] = position(list[0], title);
        View shown = list[0].getChildAt(row[0] - list[0].getFirstVisiblePosition());
        if (shown == null) {
            return null;
        }
        if (shown.getHeight() == 0) {
            throw new AssertionError("row " + title + " has no height");
        }
        // Robolectric starts each test's clock again; the app's guard against fast repeated taps
        // keeps the time of the last tap, which may be a later test time.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        shadowOf(home).clearNextStartedActivities();
        list[0].performItemClick(shown, row[0], list[0].getItemIdAtPosition(row[0]));
        Intent page = NewsServer.nextPage(home);
        if (page == null) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return page;
    }

    /**
     * Opens the article of the title from 要闻, lets its page finish and its comment list show the
     * comment given, then opens its comment box and types the text; the article.
     */
    public static Activity typeComment(String title, String shownComment, String text) throws Exception {
        Activity article = TestServer.start(tapRow("要闻", title));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        // Under the article's title and card: the list is scrolled on until the comment shows.
        assertTrue(TestServer.waitUntil(() -> {
            list.getListView().scrollBy(0, list.getHeight() / 4);
            return TestServer.texts(list).contains(shownComment);
        }));
        article.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> article.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) article.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        ((EditText) box.getDialog().findViewById(R.id.input)).setText(text);
        return article;
    }

    /** Calls the method of the web page's bridge object with the args, as the page's script does (prompt), and lets the page run. */
    public static void callBridge(WebView web, String method, Object... args) {
        List<String> types = new ArrayList<>();
        for (Object arg : args) {
            types.add(arg instanceof Boolean ? "boolean" : arg instanceof Integer ? "number" : "string");
        }
        String call = new JSONObject().fluentPut("method", method).fluentPut("instanceName", "bridge")
                .fluentPut("types", types).fluentPut("args", args).toJSONString();
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), call, "", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The list position of the row with the title, or -1. */
    public static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object cell = list.getAdapter().getItem(i);
            if (cell instanceof Cell && ((Cell) cell).getData() instanceof Item && title.equals(((Item) ((Cell) cell).getData()).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
