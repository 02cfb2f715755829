package com.tencent.reading.module.comment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.video.presenter.VideoCommentListPresenter;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the article page a logged-in reader likes a comment under the article, which is sent and
 * shows liked, and replies to it: the reply is sent for that comment and shows at the top of the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentControllerTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215A0CMT000\",\"content\":{\"text\":\"<p>Rain all week.</p>\"}}")
            .reply("getQQNewsComment", "{\"ret\":\"0\",\"commentId\":\"c1\",\"commentTotalNew\":1,\"newList\":[[{\"replyId\":\"r1\","
                    + "\"commentid\":\"c1\",\"nick\":\"Ann\",\"agreeCount\":\"3\",\"replyContent\":\"Nice read\",\"pubTime\":\"1797300000\",\"commentType\":1}]]}")
            .reply("upComment", "{\"ret\":\"0\"}")
            .reply("publishTransCommentMulti", "{\"publish\":\"0\",\"comment\":{\"ret\":\"0\",\"replyID\":\"r2\"}}");

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void likeAndReplyToAComment() throws Exception {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        Item item = new Item();
        item.setId("20261215A0CMT000");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        item.setChlname("news");
        item.setCommentid("c1");
        Activity page = TestServer.openFromList(item);
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView list = TestServer.find(page.getWindow().getDecorView(), DetailListView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("Nice read")));

        LottieAnimationView up = page.findViewById(R.id.up_icon);
        tap(up);
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("upComment").contains("reply_id=r1")));
        assertTrue(TestServer.waitUntil(() -> up.getProgress() > 0.9f));

        tap(page.findViewById(R.id.comment_reply_icon));
        assertTrue(TestServer.waitUntil(() -> page.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) page.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        ((EditText) box.getDialog().findViewById(R.id.input)).setText("Agreed");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("publishTransCommentMulti").contains("content=Agreed")));
        assertTrue(server.asked("publishTransCommentMulti").contains("reply_id=r1"));
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("Agreed")));
        String rows = TestServer.texts(list);
        assertTrue(rows, rows.indexOf("Agreed") < rows.indexOf("Nice read"));
    }

    private static CommentListState videoPage(int pageIndex, String replyId) {
        Comment comment = new Comment();
        comment.setReplyId(replyId);
        comment.setReplyContent("评论 " + replyId);
        CommentListState state = new CommentListState();
        state.setPageIndex(pageIndex);
        state.setCommentList(Collections.singletonList(new CommentWrapperImpl(2, new Comment[] {comment})));
        return state;
    }

    @Test
    public void videoCommentsKeepEarlierPagesAndARefreshedFirstPageReplacesThem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId("20261215V0CMT000");
        VideoCommentListPresenter presenter = new VideoCommentListPresenter(page, null, null, new EventBus(), item, "video", 0, "", null);
        page.setContentView(presenter.commentView);
        presenter.onDataChanged(3, videoPage(0, "r1"));
        presenter.onDataChanged(3, videoPage(1, "r2"));
        assertEquals(2, presenter.commentView.getCommentListAdapter().getDataCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论 r1\n评论 r2\n写评论…\n", TestServer.texts(presenter.commentView));
        presenter.onDataChanged(3, videoPage(0, "r1"));
        assertEquals(1, presenter.commentView.getCommentListAdapter().getDataCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论 r1\n写评论…\n", TestServer.texts(presenter.commentView));
    }
}
