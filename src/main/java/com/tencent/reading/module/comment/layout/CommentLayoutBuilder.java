package com.tencent.reading.module.comment.layout;

import android.content.Context;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.StringUtils;

import java.util.List;

/**
 * Builds the layouts of comment groups for one kind of list, the same list types as
 * CommentBuilderFactory: type 4 is the reply page, which lays out the first comment of a group and
 * puts names in parentheses; the other lists lay out the last comment of each group, with its
 * reply count.
 */
public class CommentLayoutBuilder implements LayoutListProcessor<Comment[]> {

    private final boolean isReplyPage;

    public static CommentLayoutBuilder create(int type, Item item) {
        return new CommentLayoutBuilder(type == 4);
    }

    private CommentLayoutBuilder(boolean isReplyPage) {
        this.isReplyPage = isReplyPage;
    }

    @Override
    public void prepare(List<Comment[]> commentGroups, Context context) {
        if (commentGroups == null) {
            return;
        }
        for (Comment[] group : commentGroups) {
            if (!isReplyPage && group != null && group.length > 0 && group[group.length - 1] != null) {
                Comment comment = group[group.length - 1];
                CommentFlagHelper.setFlagReplyNum(comment, StringUtils.parseInt(comment.getReply_num()), CommentLayoutHelper.replyNumColor);
            }
            CommentLayoutHelper.buildLayouts(group, isReplyPage, false, context);
        }
    }
}
