package com.tencent.reading.module.comment.answer;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.RichEditor;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user signed in by phone answers 问答：新线开通后公交线路会调整吗？ on its 写回答 page, which the
 * question then lists, and comments on 科技's answer page N204, which shows the comment at once and when opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerPagesTest {
    public static final String QUESTION = "问答：新线开通后公交线路会调整吗？";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String tip() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** The question page from 要闻, its answers listed; the list. */
    public static DetailListView answers(Activity question) throws Exception {
        assertTrue(TestServer.waitUntil(() -> TestServer.html(question) != null));
        WebView web = TestServer.find(question.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView list = TestServer.find(question.getWindow().getDecorView(), DetailListView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("已经到底了")));
        return list;
    }

    @Test
    public void anAnswerSubmittedOnTheQuestionIsListedUnderIt() throws Exception {
        Activity page = writeAnswer();
        View screen = page.getWindow().getDecorView();

        // The bar reads 返回, 写回答 and 提交; the question under it, the editor under that.
        View bar = page.findViewById(R.id.title_bar);
        assertTrue(TestServer.texts(bar), TestServer.texts(bar).startsWith("返回\n写回答\n提交\n"));
        View title = page.findViewById(R.id.edit_answer_title);
        assertEquals(QUESTION + "\n", TestServer.texts(title));
        RichEditor editor = TestServer.find(screen, RichEditor.class);
        // The editor (a web view, which draws nothing here) fills its wrapper, the rest of the page.
        View wrapper = page.findViewById(R.id.editor_wrapper);
        assertTrue(title.getTop() >= bar.getBottom() && wrapper.getTop() >= title.getBottom() && wrapper.getHeight() > screen.getHeight() / 2);
        assertEquals(wrapper, editor.getParent());

        // An empty answer is refused; one handed over by the editor's page is sent.
        TextView submit = bar.findViewById(R.id.btn_second_right);
        submit.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("回答不能少于30字", tip());
        assertEquals(0, server.requests("/publishQQNewsMulti").size());
        String answer = "会调整，部分重复线路将在下月优化，早班的直达线路保留，晚班车次增加，具体以公交公司公告为准。";
        submit(page, answer);
        assertEquals("回答已提交", tip());
        assertEquals(1, server.requests("/publishQQNewsMulti").size());

        DetailListView list = answers(TestServer.start(StandInServer.tapRow("要闻", QUESTION)));
        assertTrue(TestServer.texts(list), TestServer.texts(list).contains("用户6000\n" + answer + "\n"));
    }

    /** Signed out, 写回答 on the question signs in by phone; a second tap opens the 写回答 page. */
    private static Activity writeAnswer() throws Exception {
        LoginManager.getInstance().clearAccount();
        Activity question = TestServer.start(StandInServer.tapRow("要闻", QUESTION));
        answers(question);
        question.findViewById(R.id.btn_input).performClick();
        server.signIn(question, "13600136000");
        // The bar drops taps within half a second of the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(question).clearNextStartedActivities();
        question.findViewById(R.id.btn_input).performClick();
        Activity page = TestServer.start(shadowOf(question).getNextStartedActivity());
        StandInServer.settle(page);
        return page;
    }

    /** Hands the answer over as the 写回答 page's editor does and taps 提交; waits until the page closed. */
    public static void submit(Activity page, String answer) throws Exception {
        Object bridge = shadowOf(TestServer.find(page.getWindow().getDecorView(), RichEditor.class)).getJavascriptInterface("RichEditorBridge");
        Method changed = bridge.getClass().getMethod("onContentChanged", String.class);
        changed.setAccessible(true);
        changed.invoke(bridge, "<div>" + answer + "</div>");
        page.findViewById(R.id.title_bar).findViewById(R.id.btn_second_right).performClick();
        assertTrue(TestServer.waitUntil(page::isFinishing));
    }

    /** The answer page of 科技's N204, its page finished. */
    private static Activity openAnswer() throws Exception {
        Activity answer = TestServer.start(StandInServer.tapRow("科技", "问答：旧手机怎样安全地清除数据？"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(answer) != null));
        WebView web = TestServer.find(answer.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        StandInServer.settle(answer);
        return answer;
    }

    @Test
    public void aCommentSentOnAnAnswerShowsOnItsPageAtOnceAndWhenReopened() throws Exception {
        LoginManager.getInstance().clearAccount();
        Activity answer = openAnswer();
        answer.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> answer.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) answer.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        EditText input = box.getDialog().findViewById(R.id.input);
        input.setText("  ");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("请输入内容", tip());
        String comment = "恢复出厂前记得退出账号";
        input.setText(comment);
        box.getDialog().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.signIn(answer, "13500135000");
        assertTrue(TestServer.waitUntil(() -> "已评论".equals(tip())));
        // The tip shows as the comment is sent, before the server has it.
        assertTrue(TestServer.waitUntil(() -> server.requests("/postRoseLiveComment").size() == 1));
        // Shown on the page at once, and again once it is opened again.
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(answer.getWindow().getDecorView()).contains("(用户5000)\n" + comment + "\n")));
        Activity again = openAnswer();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(again.getWindow().getDecorView()).contains("(用户5000)\n" + comment + "\n")));
    }

    @Test
    public void aSlashTypedInAnAnswerIsListedAsTyped() throws Exception {
        Activity page = writeAnswer();

        // The editor hands a typed "/" over as &#x2F;.
        String answer = "会调整，早班的直达线路保留，晚班车次增加，约有1/3的线路会在下月优化，具体以公交公司公告为准。";
        submit(page, answer.replace("/", "&#x2F;"));
        assertEquals("回答已提交", tip());

        DetailListView list = answers(TestServer.start(StandInServer.tapRow("要闻", QUESTION)));
        assertTrue(TestServer.texts(list), TestServer.texts(list).contains("用户6000\n" + answer + "\n"));
    }
}
