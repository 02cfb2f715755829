package com.tencent.reading.videotab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video pages reached as a user reaches them against the news server stand-in: the home page,
 * a channel list of the home or video tab, a row tapped in it.
 */
public class VideoPages {

    /** Draws the window once, as the screen would. */
    public static void draw(View window) {
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The home page once the remote config has brought the video channels and the first list its rows. */
    public static SplashActivity home() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.waitUntil(() -> {
            draw(home.getWindow().getDecorView());
            return VideoChannelManager.getInstance().getChannelList().size() == 2
                    && shownList(home) != null && NewsServer.rows(shownList(home)) > 0;
        });
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    /** Taps the video tab, then the channel at index in its bar; the channel's list once it shows rows. */
    public static ListView videoChannel(SplashActivity home, int index, String channelId) throws Exception {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(1).performClick();
        ViewGroup bar = home.findViewById(R.id.video_channel_bar);
        TestServer.waitUntil(() -> {
            draw(home.getWindow().getDecorView());
            return ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildCount() > index;
        });
        ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildAt(index).performClick();
        ListView[] list = new ListView[1];
        TestServer.waitUntil(() -> {
            draw(home.getWindow().getDecorView());
            ViewGroup pager = home.findViewById(R.id.video_channel_view_pager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page instanceof RssContentView && page.isShown()
                        && channelId.equals(((RssContentView) page).getmChannel().getServerId())) {
                    list[0] = page.findViewById(R.id.timeline_list);
                }
            }
            return list[0] != null && NewsServer.rows(list[0]) > 0;
        });
        return list[0];
    }

    /** Taps the home channel bar's channel at index; its list once it shows its first row, firstTitle. */
    public static ListView homeChannel(SplashActivity home, int index, String firstTitle) throws Exception {
        ViewGroup bar = home.findViewById(R.id.channel_bar);
        ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildAt(index).performClick();
        TestServer.waitUntil(() -> {
            draw(home.getWindow().getDecorView());
            return NewsServer.titles(shownList(home)).contains(firstTitle);
        });
        return shownList(home);
    }

    /** The list of the home channel page shown, or null before one shows. */
    private static ListView shownList(SplashActivity home) {
        try {
            return NewsServer.currentList(home);
        } catch (AssertionError none) {
            return null;
        }
    }

    /** Scrolls the list to the row whose texts start with title, taps it; the page the tap starts. */
    public static Intent tap(SplashActivity home, ListView list, String title) throws Exception {
        View[] row = new View[1];
        // Under load a row may not show its title yet when a scan passes it: scan until it does.
        if (!TestServer.waitUntil(() -> (row[0] = row(home, list, title)) != null)) {
            throw new AssertionError("no row " + title);
        }
        pause();
        if (!TestServer.texts(row[0]).startsWith(title)) {
            // The list moved on while the user paused: look for the row again.
            return tap(home, list, title);
        }
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        Intent[] started = new Intent[1];
        TestServer.waitUntil(() -> started[0] != null || (started[0] = NewsServer.nextPage(home)) != null);
        return started[0];
    }

    /** Scrolls the list row by row; the first shown row whose texts start with title, or null. */
    private static View row(SplashActivity home, ListView list, String title) {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            draw(home.getWindow().getDecorView());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.getHeight() > 0 && TestServer.texts(row).startsWith(title)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A user's pause before a tap: the app drops a tap that follows the last within 500 ms. */
    public static void pause() throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The guard's last tap may be at a later time of an earlier test (each starts its clock again).
        for (String guard : new String[] {"sLastClickTime", "sLastDoubleClickTime"}) {
            Field lastTap = DisplayUtils.class.getDeclaredField(guard);
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        }
    }

    /** The picture loaded into view (the last layer of a cross-fade), or null while it shows none. */
    public static Bitmap picture(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof LayerDrawable) {
            shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1);
        }
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /** The colour the screen shows at x, y of view, its cross-fades finished. */
    public static int shownAt(View view, int x, int y) {
        View window = view.getRootView();
        draw(window);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + x, at[1] + y);
    }
}
