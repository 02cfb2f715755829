package com.tencent.reading.module.comment.actions;

import android.view.View;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;

/**
 * What a comment list asks of its comment actions: the article, and running an operation (reply,
 * up, delete, ...) on a comment.
 */
public interface CommentDataModel {
    Item getItem();

    void setOperationType(int operationType);

    void setCommentState(int position, String textToCopy, Comment[] comments, View itemView, int index, int operationType);

    void showCommentMenuForType(int pos, String textToCopy, CommentWrapperImpl wrapper, View itemView, int index, int operationType);

    void onDeleteRequest(String id);
}
