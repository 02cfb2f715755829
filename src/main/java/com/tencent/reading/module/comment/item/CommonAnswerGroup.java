/*
 * Builds an answer row from four child holders in a fixed order: header, text content, images and
 * footer. setChildren hands the list to the composite superclass, and the row inflates
 * common_answer_layout.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;

import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class CommonAnswerGroup extends CompositeViewHolder {

    public CommonAnswerGroup(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
        List<CommentViewHolder> vhs = new ArrayList<CommentViewHolder>();
        vhs.add(new AnswerHeaderHolder(context, commentListType, mode));
        vhs.add(new TextContentHolder(context, commentListType, mode));
        vhs.add(new CommentImageHolder(context, commentListType, mode));
        vhs.add(new AnswerFooterHolder(context, commentListType, mode));
        setChildren(vhs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_answer_layout;
    }
}
