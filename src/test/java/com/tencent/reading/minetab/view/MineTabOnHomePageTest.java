package com.tencent.reading.minetab.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.mediacenter.UserCenterActivity;
import com.tencent.reading.mediacenter.manager.view.MediaExtraView;
import com.tencent.reading.minetab.presenter.MineTabPresenter;
import com.tencent.reading.module.comment.answer.AnswerPagesTest;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.subscription.data.RssMediaSyncManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.task.TaskExecutors;
import com.tencent.reading.user.message.UserMessageActivity;
import com.tencent.reading.user.view.RecordView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's bottom mine tab opens the mine page, with the login choices for a logged-out
 * user and no room for the 我的关注 block a guest has not, which shows a media followed once the tab is shown; a failed QQ sign-in says so once; its phone login asks the server for a code for a valid number only, refuses a wrong code and
 * signs the number in with the code texted to it: the page then shows the user, whose name a
 * comment posted from an article carries, 评论 lists that comment, which its delete takes away, and
 * 消息 opens their messages; 收藏 of a user with no favourites opens 我的收藏 saying 暂无内容. The
 * avatar opens the user's page: with nothing written its 快去转转 brings 首页's news; an answer
 * written on a question shows on its 问答 tab as an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MineTabOnHomePageTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The start's background init (level 3) posts its last step to the main thread: a test ends once
     * it has, so that step does not run in the next test's set-up.
     */
    @After
    public void waitForTheStartsInit() throws Exception {
        ThreadPoolExecutor init = TaskExecutors.getInstance().getExecutor(3);
        TestServer.waitUntil(() -> init.getActiveCount() == 0 && init.getQueue().isEmpty());
    }

    /** The home page once the config the start fetches came (it brings the mine tab's rows), then 我的. */
    private static SplashActivity openMineTab() throws Exception {
        LoginManager.getInstance().clearAccount();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> MineTabPresenter.getCount() > 0));
        StandInServer.tapMineTab(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** Signs the number in on the mine tab with the code the stand-in texted to it. */
    private static void signInByPhone(SplashActivity activity, String number) throws Exception {
        activity.findViewById(R.id.mine_tab_header_phone_tv).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.mine_tab_phone_number)).setText(number);
        activity.findViewById(R.id.mine_tab_phone_send_code).performClick();
        assertTrue(TestServer.waitUntil(() -> server.textedCode(number) != null));
        ((EditText) activity.findViewById(R.id.mine_tab_phone_code)).setText(server.textedCode(number));
        activity.findViewById(R.id.mine_tab_phone_login).performClick();
        TextView name = activity.findViewById(R.id.mine_tab_better_header_user_name);
        String shown = "用户" + number.substring(number.length() - 4);
        assertTrue(TestServer.waitUntil(() -> name.isShown() && shown.equals(name.getText().toString())));
        // The sign-in then fetches the account's comment identity (its uin and coral uid), which
        // 消息 and the avatar wait for: a tap before it came does nothing.
        assertTrue(TestServer.waitUntil(() -> {
            GuestInfo guest = AccountManager.getInstance().getUserInfo().getGuestInfo();
            return guest != null && !TextUtils.isEmpty(guest.getCoral_uid()) && !TextUtils.isEmpty(guest.getUin());
        }));
    }

    /**
     * Taps the mine tab's entry of the id; the page it starts. The app's guard against fast repeated
     * taps keeps the time of the last tap, which may be an earlier test's later time.
     */
    private static Intent tapEntry(SplashActivity activity, int id) throws Exception {
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void favouritesOfAUserWithNoneSaySo() throws Exception {
        SplashActivity activity = openMineTab();
        signInByPhone(activity, "13900139002");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = tapEntry(activity, R.id.mine_tab_header_collect_tv);
        assertEquals("com.tencent.reading.favorites.FavoritesListActivity", opened.getComponent().getClassName());
        Activity page = TestServer.start(opened);
        View root = page.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(root).contains("暂无内容")));
        assertEquals("返回\n我的收藏\n暂无内容\n", TestServer.texts(root));
    }

    @Test
    public void messagesOpenTheUsersMessagesAfterAPhoneSignIn() throws Exception {
        SplashActivity activity = openMineTab();
        signInByPhone(activity, "13900139000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = tapEntry(activity, R.id.mine_tab_header_msg_tv);
        assertEquals(UserMessageActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());

        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class, opened).setup().get();
        ListView list = messages.findViewById(R.id.timeline_list);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("你也住这边吗")));
    }

    /** Taps the signed-in mine tab's avatar; the user page it opens. */
    private static Activity openOwnPage(SplashActivity activity) throws Exception {
        // The avatar's guard against fast repeated taps keeps the time of the sign-in's last tap,
        // and drops a tap within 300 ms of the test's clock start: a user's pause first.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastDoubleClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = tapEntry(activity, R.id.mine_tab_better_header_avatar);
        assertEquals(UserCenterActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        return TestServer.start(opened);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownPageWithNothingWrittenSaysWhereItWillShowAndItsButtonOpensTheNewsTab() throws Exception {
        SplashActivity activity = openMineTab();
        signInByPhone(activity, "13700137000");
        Activity page = openOwnPage(activity);
        View root = page.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(root, "你的评论、回答会出现在这里") != null
                && NewsServer.shown(root, "你的评论、回答会出现在这里").getHeight() > 0
                && NewsServer.shown(root, "快去转转") != null && NewsServer.shown(root, "快去转转").getHeight() > 0));
        View go = NewsServer.shown(root, "快去转转");
        go.performClick();
        Intent news = NewsServer.nextPage(page);
        assertEquals(SplashActivity.class.getName(), news == null ? null : news.getComponent().getClassName());
        // The home page it reaches shows 首页's news instead of 我的.
        java.lang.reflect.Method reach = SplashActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        reach.setAccessible(true);
        reach.invoke(activity, news);
        assertTrue(TestServer.waitUntil(() -> {
            StandInServer.settle(activity);
            try {
                ListView list = NewsServer.currentList(activity);
                return "kuaibao".equals(NavigateManager.getCurrentTabType()) && list.isShown() && NewsServer.titles(list).size() > 1;
            } catch (AssertionError | NullPointerException e) {
                return false;
            }
        }));
        assertFalse(activity.findViewById(R.id.mine_tab_recycler_view).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownAnswerShowsOnTheUserPagesQaTabAsAnAnswer() throws Exception {
        SplashActivity activity = openMineTab();
        signInByPhone(activity, "13700137001");
        Activity question = TestServer.start(StandInServer.tapRow("要闻", AnswerPagesTest.QUESTION));
        AnswerPagesTest.answers(question);
        question.findViewById(R.id.btn_input).performClick();
        Activity write = TestServer.start(shadowOf(question).getNextStartedActivity());
        StandInServer.settle(write);
        String answer = "不会大调，只有两条和新线重合的线路改走东环路，其余线路照旧运行，首末班时间不变，请留意站牌通知。";
        AnswerPagesTest.submit(write, answer);

        // 我的 → avatar → 问答: the row reads as an answer, with no ×.
        Activity page = openOwnPage(activity);
        ViewGroup bar = page.findViewById(R.id.cover_tab_bar);
        // The tabs are built once the page's header has come.
        assertTrue(TestServer.waitUntil(() -> bar.getChildAt(0) instanceof ViewGroup && ((ViewGroup) bar.getChildAt(0)).getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildCount() > 1));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertTrue(TestServer.waitUntil(() -> "问答\n".equals(TestServer.texts(tabs.getChildAt(1)))));
        // The tab bar drops taps within half a second of the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.getChildAt(1).performClick();
        ViewGroup pager = page.findViewById(R.id.media_center_viewpager);
        RecordView[] row = new RecordView[1];
        boolean found = TestServer.waitUntil(() -> {
            StandInServer.settle(page);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View shown = pager.getChildAt(i);
                if (onScreen(shown).left >= onScreen(pager).left && onScreen(shown).left < onScreen(pager).right
                        && NewsServer.shown(shown, "回答：") != null) {
                    row[0] = TestServer.find(shown, RecordView.class);
                }
            }
            return row[0] != null;
        });
        assertTrue(TestServer.texts(pager), found);
        TextView label = row[0].findViewById(R.id.user_detail_follow_wording);
        assertTrue(label.isShown() && label.getHeight() > 0);
        assertEquals("回答：", label.getText().toString());
        assertFalse(row[0].findViewById(R.id.comment_del_icon).isShown());
        assertTrue(TestServer.texts(row[0]), TestServer.texts(row[0]).contains(answer + "\n" + AnswerPagesTest.QUESTION + "\n"));
    }

    @Test
    public void aCommentBoxClosedWithTextOpensAgainWithThatText() throws Exception {
        Activity article = StandInServer.typeComment("城市地铁新线今日开通，沿线居民出行更方便", "终于通车了", "等我下班再写完");
        ((DialogFragment) article.getFragmentManager().findFragmentByTag("PublishDialogFragment")).dismiss();
        assertTrue(TestServer.waitUntil(() -> article.getFragmentManager().findFragmentByTag("PublishDialogFragment") == null));
        // The bar's guard against fast repeated taps lets a tap through half a second after the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        article.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> article.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) article.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        EditText input = box.getDialog().findViewById(R.id.input);
        assertTrue(TestServer.waitUntil(() -> input.isShown() && input.getHeight() > 0));
        assertEquals("等我下班再写完", input.getText().toString());
    }

    @Test
    public void oneTapOnQqSignInSaysOnceThatItFailed() throws Exception {
        SplashActivity activity = openMineTab();
        // The header's guard against fast repeated taps keeps the time of the last tap, which may
        // be an earlier test's later time.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastDoubleClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int shown = ShadowToast.shownToastCount();
        // The QQ stand-in answers the login with one error.
        activity.findViewById(R.id.mine_tab_header_qq_tv).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.shownToastCount() > shown));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("登录失败\n请重试", tip());
        assertEquals(1, ShadowToast.shownToastCount() - shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
    }

    @Test
    public void mineTabShowsTheMinePageWithTheLoginChoices() throws Exception {
        SplashActivity activity = openMineTab();
        assertEquals("profile", NavigateManager.getCurrentTabType());
        assertTrue(activity.getContentManager().getCurrentFragment() instanceof MineTabBetterFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());

        // A guest's 我的关注 block is hidden and takes no room: the entries follow the header.
        RecyclerView rows = activity.findViewById(R.id.mine_tab_recycler_view);
        assertTrue(TestServer.waitUntil(() -> activity.findViewById(R.id.mine_tab_my_focus_list) != null
                && ((View) activity.findViewById(R.id.mine_tab_my_focus_list).getParent()).getVisibility() == View.GONE
                && ((View) activity.findViewById(R.id.mine_tab_my_focus_list).getParent()).getHeight() == 0));
        StandInServer.settle(activity);
        View header = rows.getChildAt(0);
        View focus = (View) activity.findViewById(R.id.mine_tab_my_focus_list).getParent();
        assertEquals(0, focus.getHeight());
        View entry = rows.getChildAt(rows.indexOfChild(focus) + 1);
        assertEquals(TestServer.texts(rows), header.getBottom(), entry.getTop());

        // A media followed elsewhere, whose list the start's sync brings only once the tab shows:
        // the block shows it. The media is then unfollowed for the other tests. A log-out first
        // gives the guest's media list, which an earlier test's sign-in replaced.
        LoginManager.getInstance().logout();
        assertEquals(200, ((HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncSubMediaOperation?op=add&chlids=5001").openConnection()).getResponseCode());
        RssMediaSyncManager.getInstance().refresh();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(focus).contains("城市日报")));
        assertEquals(200, ((HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncSubMediaOperation?op=del&chlids=5001").openConnection()).getResponseCode());
        RssMediaSyncManager.getInstance().refresh();
        assertTrue(TestServer.waitUntil(() -> focus.getHeight() == 0));
    }

    @Test
    public void phoneSignInWithTheTextedCodeShowsTheUserHereAndOnAPostedComment() throws Exception {
        SplashActivity activity = openMineTab();
        activity.findViewById(R.id.mine_tab_header_phone_tv).performClick();
        ShadowLooper.idleMainLooper();
        EditText phone = activity.findViewById(R.id.mine_tab_phone_number);
        EditText code = activity.findViewById(R.id.mine_tab_phone_code);
        TextView send = activity.findViewById(R.id.mine_tab_phone_send_code);
        View login = activity.findViewById(R.id.mine_tab_phone_login);
        assertTrue(phone.isShown() && phone.getHeight() > 0);

        send.performClick();
        assertEquals("手机号格式不正确", tip());
        assertEquals("获取验证码", send.getText().toString());

        phone.setText("13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        send.performClick();
        // The code the stand-in texted to the number; the count down started once it was asked for.
        assertTrue(TestServer.waitUntil(() -> server.textedCode("13800138000") != null));
        // Its first tick is drawn once the main looper runs (the wait may not have run it).
        ShadowLooper.idleMainLooper();
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重发"));
        String texted = server.textedCode("13800138000");

        code.setText(texted.equals("0000") ? "1111" : "0000");
        login.performClick();
        assertTrue(TestServer.waitUntil(() -> "验证码错误".equals(tip())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());

        code.setText(texted);
        login.performClick();
        TextView name = activity.findViewById(R.id.mine_tab_better_header_user_name);
        assertTrue(TestServer.waitUntil(() -> name.isShown() && "用户8000".equals(name.getText().toString())));
        assertTrue(name.getHeight() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_phone_input_layout).getVisibility());

        // A comment posted from an article carries the name.
        Activity article = StandInServer.typeComment("城市地铁新线今日开通，沿线居民出行更方便", "终于通车了", "明天就去坐");
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        DialogFragment box = (DialogFragment) article.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("用户8000\n明天就去坐\n")));
        // The list shows the comment as it is sent, before the server has it.
        assertTrue(TestServer.waitUntil(() -> server.requests("/publishQQNewsMulti").size() == 1));

        // 评论 on the mine tab lists it on a readable page: the name, the comment once and the
        // article's title, apart; no empty count columns above it; 返回 stands out from its bar.
        Intent opened = tapEntry(activity, R.id.mine_tab_header_comment_tv);
        assertEquals(UserCenterActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        Activity comments = TestServer.start(opened);
        View pager = comments.findViewById(R.id.media_center_viewpager);
        String title = "城市地铁新线今日开通，沿线居民出行更方便";
        assertTrue(TestServer.waitUntil(() -> TestServer.find(pager, ListView.class) != null
                && NewsServer.shown(TestServer.find(pager, ListView.class), title) != null));
        ListView records = TestServer.find(pager, ListView.class);
        View[] shown = {NewsServer.shown(records, "用户8000"), NewsServer.shown(records, "明天就去坐"), NewsServer.shown(records, title)};
        for (int i = 0; i < shown.length; i++) {
            assertTrue(TestServer.texts(records), shown[i] != null && shown[i].getHeight() > 0);
            for (int j = 0; j < i; j++) {
                assertFalse(TestServer.texts(records), Rect.intersects(onScreen(shown[i]), onScreen(shown[j])));
            }
        }
        ViewGroup counts = comments.findViewById(R.id.cover_counts_container);
        for (int i = 0; i < counts.getChildCount(); i++) {
            View column = counts.getChildAt(i);
            assertTrue(i + ": " + TestServer.texts(counts), !column.isShown() || column.getWidth() == 0
                    || !(column instanceof MediaExtraView) || !TestServer.texts(column).isEmpty());
        }
        View bar = comments.findViewById(R.id.media_center_title_bar);
        TextView back = bar.findViewById(R.id.btn_back);
        float contrast = Color.luminance(((ColorDrawable) bar.getBackground()).getColor()) - Color.luminance(back.getCurrentTextColor());
        assertTrue(String.valueOf(contrast), Math.abs(contrast) > 0.5f);

        // The user's own comment shows its delete mark, not 回复; a tap offers 删除, which asks,
        // and 确定 sends the deletion and takes the row away.
        View row = TestServer.find(records, RecordView.class);
        ImageView delete = row.findViewById(R.id.comment_del_icon);
        assertTrue(delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0 && delete.getDrawable() != null);
        assertFalse(row.findViewById(R.id.comment_reply_text).isShown());
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        ArrayList<View> offered = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(offered, "删除", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, offered.size());
        offered.get(0).performClick();
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该评论？", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitUntil(() -> server.requests("/deleteComment").size() == 1 && "删除成功".equals(tip())));
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(records, "明天就去坐") == null));
        // It was the only one: the page says so.
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(pager, "你还没有写过任何评论") != null
                && NewsServer.shown(pager, "你还没有写过任何评论").getHeight() > 0));
        assertTrue(server.requests("/deleteComment").get(0), server.requests("/deleteComment").get(0).contains("reply_id=P"));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
