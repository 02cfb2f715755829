package com.tencent.reading.jump;

import android.content.Context;
import android.os.Bundle;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

/**
 * 问答回答详情页跳转
 * <p>
 * The extras use the keys that DetailIntentParser reads for article type "334".
 */
public class AnswerDetailLauncher {

    private static final String PATH = "/detail/qa/answer";

    /**
     * Extras for opening the answer detail of an item. The chlid, comment id and article id come
     * from the item. With putItem the item also goes under the detail key, replacing one put
     * earlier in the same bundle.
     */
    public static Bundle buildExtras(Item item, String origId, String coralUid, String nCheckStatus,
                                     int detailPageType, boolean putItem) {
        Bundle bundle = new Bundle();
        bundle.putString("orig_id", origId);
        bundle.putString("coral_uid", coralUid);
        bundle.putString("ncheckstatus", nCheckStatus);
        bundle.putInt("detail_page_type", detailPageType);
        if (item != null) {
            bundle.putString("chlid", item.getChlid());
            bundle.putString("comment_id", item.getCommentid());
            bundle.putString("article_id", item.getId());
            if (putItem) {
                bundle.putParcelable("com.tencent.reading.detail", item);
            }
        }
        return bundle;
    }

    /**
     * Builds the request for the answer of the given comment under the question of the wrapper.
     * isComment 1 opens the page at its comments.
     */
    public static RouterRequest newIntent(Context context, CommentWrapperImpl wrapper, Comment comment,
                                          int isComment, String openFrom) {
        Item question = wrapper != null ? wrapper.getNewsItem() : null;
        Item detail = new Item();
        detail.setId(comment.getArticleID());
        detail.setCommentid(comment.getCommentID());
        detail.setArticletype("334");
        detail.relate_question_id = comment.getArticleID();
        if (question != null) {
            detail.setTitle(question.getTitle());
            detail.setChlid(question.getChlid());
            detail.boss_ref_area = question.boss_ref_area;
            detail.whereFromToQaDetail = question.whereFromToQaDetail;
        }
        Bundle extras = buildExtras(detail, comment.getReplyId(), comment.getCoral_uid(), "", 0, true);
        extras.putParcelable("answer_comment_4_detail", comment);
        extras.putString("news_id", comment.getArticleID());
        extras.putInt("is_comment", isComment);
        extras.putString("activity_open_from", openFrom);
        return Router.buildRequestFromString(context, PATH).withExtras(extras);
    }

    public static RouterRequest create(Context context, CommentWrapperImpl wrapper, Comment comment,
                                       int isComment, String openFrom) {
        return newIntent(context, wrapper, comment, isComment, openFrom);
    }
}
