/*
 * Builds one wrapper of type 1 for each non-empty comment array whose last comment is non-null,
 * each carrying a description of nick, location and time. Unlike the base builder it ignores the
 * comment's type, passing a fixed 1 to its steps, and adds no comment text to the description.
 * Subclasses can change the steps by overriding initHandlers.
 */
package com.tencent.reading.module.comment.wrapper.builder;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.layout.CommentFlagHelper;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListBuilder implements CommentProcessor<CommentWrapperImpl, Comment[]> {
    /**
     * Lazily created shared instance guarded by double-checked locking on the class.
     */
    private static volatile CommentListBuilder sInstance;

    protected interface CommentListBuildStep {
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode);
    }

    protected List<CommentListBuildStep> handlers = new ArrayList<CommentListBuildStep>();

    /**
     * Fills handlers through the overridable initHandlers; the list field is already set because
     * field initializers run first.
     */
    protected CommentListBuilder() {
        initHandlers();
    }

    public static CommentListBuilder getInstance() {
        if (sInstance == null){
            synchronized (CommentListBuilder.class) {
                if (sInstance == null) {
                    sInstance = new CommentListBuilder();
                }
            }
        }
        return sInstance;
    }

    protected void initHandlers() {
        handlers.add(new CommentListHandler());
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

        StringBuilder sb = buildDescription(comment);
        // Computed but not used by the only shown step, which always sets author mode to false.
        boolean isAuthorMode = CommentFlagHelper.isAuthorMode(comment);
        for (CommentListBuildStep step : handlers) {
            if (step == null) {
                continue;
            }
            // The type is fixed at 1 here, not read from the comments.
            CommentWrapperImpl temp = step.build(comment, 1, isAuthorMode);
            if (temp != null) {
                // The description holds no comment text; an empty array or a null last comment
                // gives "".
                temp.setHalfMakeContentDescription(sb != null ? sb.toString() : "");
                dats.add(temp);
            }
        }
    }

    /**
     * Example: nick "A", no location and pubTime "2" give "A " followed by the time formatted from
     * 2000 ms and a trailing space; each part is skipped when empty or not positive.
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
            sb.append(StringUtils.formatTime((long) (Double.parseDouble(commentReal.getPubTime()) * 1000)));
            sb.append(" ");
        }

        return sb;
    }

    protected class CommentListHandler implements CommentListBuildStep {

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            if (comments == null || comments.length <= 0) {
                return null;
            }
            // Returns null for an empty array or a null last comment, so such arrays add nothing
            // to the result.
            Comment commentReal = comments[comments.length - 1];
            if (commentReal == null) {
                return null;
            }

            CommentWrapperImpl temp = new CommentWrapperImpl(1, comments);
            temp.setAuthorMode(false);
            return temp;
        }
    }
}
