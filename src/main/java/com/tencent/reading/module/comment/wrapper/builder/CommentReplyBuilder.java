/*
 * Reply-page variant of the base builder: it replaces the handler list so types 1 or 4 give a
 * type-2 wrapper in detail mode with the reply icon shown, type 2 gives a title wrapper without
 * the count, and type 5 gives a type-10 wrapper. It keeps its own singleton, since this static
 * getInstance hides the base one.
 */
package com.tencent.reading.module.comment.wrapper.builder;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;

public class CommentReplyBuilder extends CommentBaseBuilder {
    private static volatile CommentReplyBuilder sReplyInstance;

    protected CommentReplyBuilder() {
        super();
    }

    public static CommentReplyBuilder getInstance() {
        if (sReplyInstance == null){
            synchronized (CommentReplyBuilder.class) {
                if (sReplyInstance == null) {
                    sReplyInstance = new CommentReplyBuilder();
                }
            }
        }
        return sReplyInstance;
    }

    @Override
    protected void initHandlers() {
        handlers.add(new CommentReplyDetailHandler());
        handlers.add(new CommentReplyTitleHandler());
        handlers.add(new HotCommentHandler());
    }

    protected class CommentReplyDetailHandler extends CommentBaseBuilder.AuthorCommentHandler {

        protected CommentReplyDetailHandler() {
            super();
        }

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            // The base step has already preloaded the avatar, from the first comment if the array
            // was in reply-list mode; that flag is then cleared on the wrapper.
            CommentWrapperImpl impl = super.build(comments, type, isAuthorMode);
            if (impl != null) {
                impl.setReplyListMode(false);
                impl.setCommentDetailMode(true);
                impl.setHideReplyIcon(false);
            }
            return impl;
        }
    }

    protected class CommentReplyTitleHandler extends CommentBaseBuilder.TopCommentHandler {
        protected CommentReplyTitleHandler() {
            super();
        }

        @Override
        public CommentWrapperImpl build(Comment[] comments, int type, boolean isAuthorMode) {
            // Null here means the type was not 2.
            CommentWrapperImpl impl = super.build(comments, type, isAuthorMode);
            if (impl != null) {
                impl.setCommentDetailMode(true);
                impl.setShowTitleNum(false);
            }
            return impl;
        }
    }
}
