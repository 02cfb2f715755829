/*
 * Pre-builds text layouts for up to 10 comments just past the visible window, in the direction the
 * list is scrolling. It reads the direction, first visible position and visible count from the
 * tracker, then walks adapter positions from a start point shifted back by cnt2. For each wrapper
 * it takes either the first or the last comment, and skips any comment whose display text equals
 * the previous one it collected. Each non-null layout is handed to the callback, and the tracker
 * is told the start position and how many comments were taken. Any exception is printed and
 * swallowed, so warming never breaks scrolling.
 */
package com.tencent.reading.module.comment;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.ui.componment.textlayoutbuilder.ListGlyphWarmTracker;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentGlyphWarmer {

    // Pre-builds the text layouts of up to 10 comments ahead in the scroll direction
    public void warmVisibleComments(CommentListAdapter adapter, TextLayoutCallback callback, ListGlyphWarmTracker glyphWarmTracker, int
            cnt2) {
        if (adapter == null || glyphWarmTracker == null || callback == null) {
            return;
        }

        try {
            System.currentTimeMillis();
            int totalCnt = adapter.getCount();
            ListGlyphWarmTracker.Direction direction = glyphWarmTracker.getDirection();
            int first2 = glyphWarmTracker.getFirstVisiblePosition();
            // Example: first visible 20 and cnt2 2 give 18. Scrolling down then adds a visible
            // count of 5, so the walk starts at 23. Scrolling up starts at 17 and walks toward 0.
            int first3 = first2 - cnt2;
            List<CharSequence> charSequenceList = new ArrayList<>();
            List<Comment> comments = new ArrayList<>();
            CharSequence preCharseq = "";
            if (direction == ListGlyphWarmTracker.Direction.DOWN) {
                first3 += glyphWarmTracker.getVisibleCount();
                // The walk stops as soon as the index leaves 0..totalCnt-1, so a negative start
                // collects nothing.
                for (int index = first3; index >= 0 && index < totalCnt; index++) {

                    if (comments.size() >= 10) {
                        break;
                    }
                    CommentWrapperImpl commentWrapper = adapter.getItem(index);
                    if (null == commentWrapper) {
                        continue;
                    }
                    // A null comment adds nothing, but the walk still goes on to the next
                    // position.
                    Comment comment = commentWrapper.shouldUseFirstComment() ? commentWrapper.getFirstComment() : commentWrapper.getLast1Comment();
                    if (null != comment) {
                        CharSequence charSequence = comment.getCommentContentShow();
                        // Only consecutive identical texts are skipped; the same text seen again
                        // after a different one is collected again.
                        if (preCharseq.equals(charSequence)) {
                            continue;
                        }
                        charSequenceList.add(charSequence);
                        comments.add(comment);
                        preCharseq = charSequence;
                    }
                }
            } else if (direction == ListGlyphWarmTracker.Direction.UP) {
                first3--;
                for (int index = first3; index >= 0; index--) {
                    if (comments.size() >= 10) {
                        break;
                    }
                    CommentWrapperImpl commentWrapper = adapter.getItem(index);
                    if (null == commentWrapper) {
                        continue;
                    }
                    Comment comment = commentWrapper.shouldUseFirstComment() ? commentWrapper.getFirstComment() : commentWrapper.getLast1Comment();
                    if (null != comment) {
                        CharSequence charSequence = comment.getCommentContentShow();
                        if (preCharseq.equals(charSequence)) {
                            continue;
                        }
                        charSequenceList.add(charSequence);
                        comments.add(comment);
                        preCharseq = charSequence;
                    }
                }
            }

            // Layouts are warmed in reverse of collection order, and comments with no layout yet
            // are passed over.
            for (int index = comments.size() - 1; index >= 0; index--) {
                if (null != comments.get(index) && comments.get(index).getCommentShowLayout() != null) {
                    callback.warmLayout(comments.get(index).getCommentShowLayout());
                }
            }
            // first3 is the adjusted start, not the first visible position. Any direction other
            // than UP or DOWN reports a count of 0.
            glyphWarmTracker.onWarmed(first3, comments.size(), direction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
