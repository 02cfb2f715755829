/*
 * Detail-page variant of the reply builder: it replaces the handler list with its own three steps,
 * adjusting the reply and title wrappers before they are returned. It keeps its own singleton,
 * separate from the reply and base instances.
 */
package com.tencent.reading.module.comment.wrapper.builder;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;

public class CommentDetailBuilder extends CommentReplyBuilder {
    private static volatile CommentDetailBuilder sDetailInstance;

    protected CommentDetailBuilder() {
        super();
    }

    public static CommentDetailBuilder getDetailInstance() {
        if (sDetailInstance == null){
            synchronized (CommentDetailBuilder.class) {
                if (sDetailInstance == null) {
                    sDetailInstance = new CommentDetailBuilder();
                }
            }
        }
        return sDetailInstance;
    }

    @Override
    protected void initHandlers() {
        // Types 1 or 4 give a type-2 wrapper in detail mode with the reply icon shown; type 2
        // gives a title wrapper; type 5 gives a type-10 wrapper.
        handlers.add(new CommentDetailReplyIconHandler());
        handlers.add(new CommentDetailTitleHandler());
        handlers.add(new HotCommentHandler());
    }

    protected class CommentDetailReplyIconHandler extends CommentReplyBuilder.CommentReplyDetailHandler {

        protected CommentDetailReplyIconHandler() {
            super();
        }

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            CommentWrapperImpl impl = super.build(comments, type, isAuthorMode);
            if (impl != null) {
                impl.setHideReplyIcon(false);
            }
            return impl;
        }
    }

    /**
     * Extends the base top-comment step directly, so detail mode is set here; the title count is
     * shown, unlike in the reply builder's title step.
     */
    protected class CommentDetailTitleHandler extends CommentBaseBuilder.TopCommentHandler {

        protected CommentDetailTitleHandler() {
            super();
        }

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            CommentWrapperImpl impl = super.build(comments, type, isAuthorMode);
            if (impl != null) {
                impl.setCommentDetailMode(true);
                impl.setShowTitleNum(true);
            }
            return impl;
        }
    }
}
