package com.tencent.reading.ui.adapter;

import com.tencent.reading.model.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a comment list: each row is a comment with the chain it replied to, the comment
 * itself last.
 */
public class CommentListData {

    private final List<Comment[]> comments = new ArrayList<>();

    public List<Comment[]> getComments() {
        return comments;
    }

    public void setComments(List<Comment[]> rows) {
        comments.clear();
        if (rows != null) {
            comments.addAll(rows);
        }
    }
}
