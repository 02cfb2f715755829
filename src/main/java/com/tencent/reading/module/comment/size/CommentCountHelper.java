package com.tencent.reading.module.comment.size;

import com.tencent.reading.model.pojo.Comment;

/**
 * Reads counts and kinds off comment groups.
 */
public class CommentCountHelper {

    /**
     * The kind of a comment group: that of its last comment, the one the group shows; 0 for an
     * empty group.
     */
    public static int getCommentType(Comment[] comments) {
        if (comments == null || comments.length == 0 || comments[comments.length - 1] == null) {
            return 0;
        }
        // A comment written here (5, see CommentManager) shows as a comment until the server lists it.
        int type = comments[comments.length - 1].getCommentType();
        return type == 5 ? 1 : type;
    }
}
