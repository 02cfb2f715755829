package com.tencent.reading.video.immersive.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PopUpDialog;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An immersive video row tapped in a home channel's list plays on the immersive page, against the
 * news server stand-in (the list opens it by its id, which the page's route fetches): one
 * full-screen page per video, the row's video first and the related ones after it; its cover's
 * play button over the video and below it a card with the title, then the like and comment bar,
 * then the progress, none over another; the page is dark, its white title and the bar's buttons
 * read on it, and the first-open guide leaves it once played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImmersiveVideoActivityTest {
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
    public void immersivePageShowsTheTappedVideoAndItsRelatedOnes() throws Exception {
        SplashActivity home = VideoPages.home();
        ListView tech = VideoPages.homeChannel(home, 1, "新款折叠屏手机发布，续航提升三成");
        Intent started = VideoPages.tap(home, tech, "沉浸看：机器人咖啡师");
        assertEquals(ImmersiveVideoActivity.class.getName(), started.getComponent().getClassName());

        ImmersiveVideoActivity page = (ImmersiveVideoActivity) TestServer.start(started);
        assertTrue(String.valueOf(page.contentFragment), page.contentFragment instanceof ImmersiveVideoFragment);
        assertTrue(page.contentFragment.isAdded());
        RecyclerView pages = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertTrue(TestServer.waitUntil(() -> pages.getAdapter().getItemCount() == 2));
        assertTrue(TestServer.texts(pages), TestServer.texts(pages).startsWith("科技前沿\n沉浸看：机器人咖啡师\n"));

        View video = page.findViewById(R.id.item_immersive_video_view);
        View title = page.findViewById(R.id.readinjoy_bottomcard_detail_tv);
        View bar = page.findViewById(R.id.readinjoy_bottomcard_funtionbar);
        View progress = page.findViewById(R.id.readinjoy_bottomcard_progress);
        assertTrue(page.findViewById(R.id.normal_cover_play_lav).getWidth() > 0);
        assertTrue(title.isShown() && title.getHeight() > 0 && bar.getHeight() > 0);
        assertTrue(top(video) + video.getHeight() <= top(title));
        assertTrue(top(title) + title.getHeight() <= top(bar) && top(bar) + bar.getHeight() <= top(progress));
        // The player's own bottom bar stays hidden until the player shows it.
        assertFalse(page.findViewById(R.id.readinjoy_video_controller_bottom_bar).isShown());

        // The guide shown on the first open plays and leaves; the page under it is dark, the
        // title white on it, whole on screen, and the title bar's buttons light.
        View guide = page.findViewById(R.id.fragment_immsersive_video_guide);
        assertTrue(TestServer.waitUntil(() -> !guide.isShown()));
        View root = page.getWindow().getDecorView();
        assertTrue(Integer.toHexString(VideoPages.shownAt(video, video.getWidth() / 2, -video.getHeight() / 2)),
                brightness(VideoPages.shownAt(video, video.getWidth() / 2, -video.getHeight() / 2)) < 0x30);
        assertEquals(Color.WHITE, ((TextView) title).getCurrentTextColor());
        assertTrue(top(title) + title.getHeight() <= root.getHeight());
        assertTrue(brightness(VideoPages.shownAt(title, title.getWidth() - 2, title.getHeight() / 2)) < 0x30);
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.btn_back)).getCurrentTextColor());

        // The next page is the related video of the row's channel.
        pages.scrollToPosition(1);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pages).startsWith("科技前沿\n一分钟看懂无线充电\n")));
    }

    @Test
    public void commentSlidesTheVideosCommentsUpAndBackClosesThem() throws Exception {
        ImmersiveVideoActivity page = coffeePage();
        View panel = comments(page);
        assertTrue(TestServer.waitUntil(() -> panel.isShown() && TestServer.texts(panel).contains("拉花比我做得还好")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = page.getWindow().getDecorView();
        VideoPages.draw(root);
        assertTrue(top(panel) > root.getHeight() / 5 && top(panel) + panel.getHeight() >= root.getHeight());

        // Back closes the panel first; the page stays.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(panel.isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aVideoWithoutCommentsShowsTheEmptyStateUntilOneIsWritten() throws Exception {
        LoginManager.getInstance().clearAccount();
        ImmersiveVideoActivity page = coffeePage();
        RecyclerView pages = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertTrue(TestServer.waitUntil(() -> pages.getAdapter().getItemCount() == 2));
        pages.scrollToPosition(1);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pages).startsWith("科技前沿\n一分钟看懂无线充电\n")));

        VideoPages.pause();
        pages.getLayoutManager().findViewByPosition(1).findViewById(R.id.readinjoy_bottomcard_comment_if).performClick();
        View panel = page.findViewById(R.id.bixin_comment_ll);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(panel).contains("还没有评论，快来抢沙发")));

        // A comment written (after the sign-in the box asks for) takes the empty state's place.
        panel.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> page.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) page.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        ((EditText) box.getDialog().findViewById(R.id.input)).setText("无线充电真方便");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.signIn(page, "13700137000");
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(panel).contains("无线充电真方便")));
        assertFalse(TestServer.texts(panel).contains("还没有评论，快来抢沙发"));
    }

    /** Under the comments' error state, a tap on 写评论… opens the writing box; a tap on the error text loads them again. */
    @Test
    public void writingUnderTheCommentsErrorStateOpensTheBox() throws Exception {
        server.failing = "/getQQNewsComment";
        ImmersiveVideoActivity page = coffeePage();
        View panel = comments(page);
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(panel, "加载失败，点击重试") != null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = page.getWindow().getDecorView();
        tap(root, panel.findViewById(R.id.btn_input));
        assertTrue(TestServer.waitUntil(() -> page.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        ((DialogFragment) page.getFragmentManager().findFragmentByTag("PublishDialogFragment")).dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        server.failing = null;
        tap(root, NewsServer.shown(panel, "加载失败，点击重试"));
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(panel).contains("拉花比我做得还好")));
    }

    /** 更多 opens the share sheet of the shown video: its targets show, and 复制链接 copies the video's link. */
    @Test
    public void moreOpensTheShareSheetOfTheShownVideo() throws Exception {
        ImmersiveVideoActivity page = coffeePage();
        RecyclerView pages = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pages).startsWith("科技前沿\n沉浸看：机器人咖啡师\n")));

        TextView more = page.findViewById(R.id.btn_share);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PopUpDialog && sheet.isShowing());
        RecyclerView targets = ((PopUpDialog) sheet).getTopGridView();
        assertTrue(targets.isShown());
        assertEquals("QQ空间\n复制链接\n", TestServer.texts(targets));
        targets.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getText()), clipboard.getText().toString().endsWith("/a/N206"));
    }

    /** 科技 → 沉浸看：机器人咖啡师, tapped from the start. */
    private static ImmersiveVideoActivity coffeePage() throws Exception {
        SplashActivity home = VideoPages.home();
        ListView tech = VideoPages.homeChannel(home, 1, "新款折叠屏手机发布，续航提升三成");
        return (ImmersiveVideoActivity) TestServer.start(VideoPages.tap(home, tech, "沉浸看：机器人咖啡师"));
    }

    /** Waits for the coffee video's page, pauses it and taps 评论; the comment panel. */
    private static View comments(ImmersiveVideoActivity page) throws Exception {
        RecyclerView pages = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pages).startsWith("科技前沿\n沉浸看：机器人咖啡师\n")));
        VideoPages.pause();
        page.findViewById(R.id.readinjoy_bottomcard_comment_if).performClick();
        return page.findViewById(R.id.bixin_comment_ll);
    }

    /** A finger's tap on the window where view shows (performClick would pass by what lies over it). */
    private static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int brightness(int colour) {
        return (Color.red(colour) + Color.green(colour) + Color.blue(colour)) / 3;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
