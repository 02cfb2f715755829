package com.tencent.reading.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reply count of a comment opens the comment's replies (with the extras the comment list
 * puts): the page opens over the whole window and asks for the comment's replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentReplyListActivityTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getQQNewsComment", "{\"ret\":\"0\",\"commentId\":\"c1\",\"commentTotalNew\":1,"
                    + "\"newList\":[[{\"replyId\":\"r2\",\"commentid\":\"c1\",\"nick\":\"Bo\","
                    + "\"replyContent\":\"Agreed, all week.\",\"pubTime\":\"1797300000\",\"commentType\":1}]]}");

    @Test
    public void replyCountOpensTheCommentsReplies() throws Exception {
        Item item = new Item();
        item.setId("20261215A0ABCD00");
        item.setCommentid("c1");
        item.setTitle("Rain in the north");
        Comment comment = new Comment();
        comment.setReplyId("r1");
        comment.setCommentID("c1");
        comment.setNick("Ann");
        comment.setReplyContent("Nice read");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentReplyListActivity.class);
        intent.putExtra("article_id", item.getId());
        intent.putExtra("comment_id", item.getCommentid());
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("comment_key", (Parcelable) comment);

        Activity page = Robolectric.buildActivity(CommentReplyListActivity.class, intent).setup().get();
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> server.asked("getQQNewsComment").contains("comment_id=c1")));
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.activity_root).getHeight() > 0);
    }
}
