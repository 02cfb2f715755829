package newsserver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news server stand-in for a test class (a class rule: the app is pointed at it through
 * reading.server before the app starts), and the home page's taps on it: a channel of the channel
 * bar, then a row of that channel's list.
 */
public class StandIn extends ExternalResource {
    private NewsServer server;
    public String base;

    @Override
    protected void before() throws Throwable {
        server = new NewsServer(new File("stubs/newsserver/data"));
        base = "http://127.0.0.1:" + server.start(0) + "/";
        System.setProperty("reading.server", base);
    }

    @Override
    protected void after() {
        System.clearProperty("reading.server");
        server.stop();
    }

    /**
     * Opens the home page, taps the channel named in the channel bar, scrolls its list (down to
     * further pages) to the row with the title and taps it; the page the tap asks for.
     */
    public static Intent tapRow(String channel, String title) throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup[] tab = new ViewGroup[1];
        TestServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            ViewGroup bar = home.findViewById(R.id.channel_bar);
            ViewGroup items = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (TestServer.texts(items.getChildAt(i)).equals(channel + "\n")) {
                    tab[0] = (ViewGroup) items.getChildAt(i);
                }
            }
            return tab[0] != null;
        });
        tab[0].performClick();
        // The list may load its first page again meanwhile: the row is looked up again until a
        // tap on it asks for a page.
        for (int attempt = 0; attempt < 5; attempt++) {
            Intent page = tapShownRow(home, title);
            if (page != null) {
                return page;
            }
        }
        throw new AssertionError("a tap on " + title + " opened nothing");
    }

    private static Intent tapShownRow(SplashActivity home, String title) throws Exception {
        ListView[] list = new ListView[1];
        int[] row = {-1};
        com.tencent.reading.rss.channels.NewsServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            try {
                list[0] = com.tencent.reading.rss.channels.NewsServer.currentList(home);
            } catch (AssertionError notYet) {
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
        View shown = list[0].getChildAt(row[0] - list[0].getFirstVisiblePosition());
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
        Intent page = shadowOf(home).getNextStartedActivity();
        while (page != null && page.getComponent() == null) {
            page = shadowOf(home).getNextStartedActivity();
        }
        if (page == null) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return page;
    }

    /** The list position of the row with the title, or -1. */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object cell = list.getAdapter().getItem(i);
            if (cell instanceof Cell && ((Cell) cell).getData() instanceof Item && title.equals(((Item) ((Cell) cell).getData()).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
