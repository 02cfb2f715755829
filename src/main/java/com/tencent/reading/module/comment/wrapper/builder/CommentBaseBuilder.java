/*
 * Turns a list of comment arrays into display wrappers by running each array through an ordered
 * list of build steps. The comment type from CommentCountHelper decides which step fires: types 1
 * or 4 give wrapper type 2 with an avatar preload, type 2 gives 5, type 5 gives 10, and any other
 * type gives nothing. Each wrapper also gets a description string of nick, location, time and
 * content. Subclasses change the steps by overriding initHandlers.
 */
package com.tencent.reading.module.comment.wrapper.builder;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.size.CommentCountHelper;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.layout.CommentFlagHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CommentBaseBuilder implements CommentProcessor<CommentWrapperImpl, Comment[]> {
    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile CommentBaseBuilder sInstance;

    protected interface CommentBuildStep {
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode);
    }

    /**
     * Steps run in insertion order for every comment array.
     */
    protected List<CommentBuildStep> handlers = new ArrayList<CommentBuildStep>();

    /**
     * Calls the overridable initHandlers, so a subclass builds its own list here; handlers is
     * already assigned because field initializers run before this body.
     */
    protected CommentBaseBuilder() {
        initHandlers();
    }

    public static CommentBaseBuilder getInstance() {
        if (sInstance == null) {
            synchronized (CommentBaseBuilder.class) {
                if (sInstance == null) {
                    sInstance = new CommentBaseBuilder();
                }
            }
        }
        return sInstance;
    }

    protected void initHandlers() {
        handlers.add(new AuthorCommentHandler());
        handlers.add(new TopCommentHandler());
        handlers.add(new HotCommentHandler());
    }

    @Override
    public List<CommentWrapperImpl> process(List<Comment[]> comments) {
        if (comments == null) {
            return new ArrayList<CommentWrapperImpl>();
        }
        List<CommentWrapperImpl> result = new ArrayList<CommentWrapperImpl>();
        for (int i = 0; i < comments.size(); i++) {
            addWrappers(i, result, comments);
        }
        return result;
    }

    private void addWrappers(int position, List<CommentWrapperImpl> dats, final List<Comment[]> comments) {
        Comment[] comment = comments.get(position);
        if (comment == null || dats == null) {
            return;
        }

        boolean isAuthorMode = CommentFlagHelper.isAuthorMode(comment);
        // sb is built once per array and shared by every step that returns a wrapper, so text
        // appended for one wrapper would stay in the next; with the shown handler lists the
        // accepted types are disjoint, so at most one wrapper is added per array.
        StringBuilder sb = buildDescription(comment);
        for (CommentBuildStep step : handlers) {
            if (step == null) {
                continue;
            }
            // A null result means the step did not match this type.
            CommentWrapperImpl temp = step.build(comment, CommentCountHelper.getCommentType(comment), isAuthorMode);
            if (temp != null) {
                appendContent(temp, sb);
                // A null sb, from an empty array or a null last comment, gives an empty
                // description.
                temp.setHalfMakeContentDescription(sb != null ? sb.toString() : "");
                dats.add(temp);
            }
        }
    }

    /**
     * Appends the shown text of one comment to sb; sb is left unchanged when either argument is
     * null, the array is empty, the chosen comment is null or its text is empty.
     */
    protected void appendContent(CommentWrapperImpl wrapper, StringBuilder sb) {
        if (wrapper == null || sb == null) {
            return;
        } else {
            Comment[] comment = wrapper.getComment();
            if (comment != null && comment.length > 0) {
                // Example: an array of 3 uses index 2 unless the wrapper asks for the first
                // comment.
                int index = wrapper.shouldUseFirstComment() ? 0 : comment.length - 1;
                Comment commentReal = comment[index];
                if (commentReal == null) {
                    return;
                } else {
                    CharSequence content = commentReal.getCommentContentShow();
                    if (content != null && content.length() > 0) {
                        sb.append(content);
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Describes the last comment as nick, location and formatted time, each followed by a space
     * and each left out when empty or not positive; callers pass a non-null array.
     */
    protected StringBuilder buildDescription(Comment[] comment) {
        if (comment.length <= 0) {
            return null;
        }
        Comment commentReal = comment[comment.length - 1];
        if (commentReal == null){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(commentReal.getNick())) {
            sb.append(commentReal.getNick());
            sb.append(" ");
        }
        if (!StringUtils.isEmpty(commentReal.getProvinceCity())) {
            sb.append(commentReal.getProvinceCity());
            sb.append(" ");
        }
        if (StringUtils.parseTime(commentReal.getPubTime()) > 0){
            // pubTime is read as seconds, possibly fractional; times 1000 gives milliseconds, so
            // "1.5" becomes 1500.
            sb.append(StringUtils.formatTime((long) (Double.parseDouble(commentReal.getPubTime()) * 1000)));
            sb.append(" ");
        }

        return sb;
    }

    // 类型为1或4时生成类型2的条目，并预加载头像
    protected class AuthorCommentHandler implements CommentBuildStep {

        /**
         * Also records author mode, and in reply-list mode marks the wrapper and takes the avatar
         * from the first comment instead of the last.
         */
        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            if (comments == null || comments.length <= 0) {
                return null;
            }
            if (type != 1 && type != 4) {
                return null;
            }

            CommentWrapperImpl temp = new CommentWrapperImpl(2, comments);
            temp.setAuthorMode(isAuthorMode);

            Comment commentReal = comments[comments.length - 1];
            if (CommentFlagHelper.isReplyListMode(comments)) {
                temp.setReplyListMode(true);
                commentReal = comments[0];
            }
            // Fetches the avatar into the disk cache ahead of display; nothing here waits for or
            // uses the result.
            ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl(commentReal.getHeadUrl()).cacheOnDisk(true).fetch();

            return temp;
        }
    }

    // 类型为2时生成类型5的条目
    protected class TopCommentHandler implements CommentBuildStep {

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            if (comments == null || comments.length <= 0) {
                return null;
            }

            if (type != 2) {
                return null;
            }

            return new CommentWrapperImpl(5, comments);
        }
    }

    // 类型为5时生成类型10的条目
    protected class HotCommentHandler implements CommentBuildStep {

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            if (comments == null || comments.length <= 0) {
                return null;
            }

            if (type != 5) {
                return null;
            }

            return new CommentWrapperImpl(10, comments);
        }
    }

}
