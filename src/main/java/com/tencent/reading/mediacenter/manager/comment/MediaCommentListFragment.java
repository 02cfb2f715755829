package com.tencent.reading.mediacenter.manager.comment;

import android.os.Bundle;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.mediacenter.manager.article.MediaListFragment;
import com.tencent.reading.rss.channels.source.CatListChannel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class MediaCommentListFragment extends MediaListFragment{
    /**
     * Builds the fragment and stores the MediaPageInfo in its arguments under
     * "key_media_page_info". createChannel builds a CatListChannel for the media item, wraps it in
     * a CommentListController, and gives that controller a fixed tag and the localized comment
     * title.
     */
    public static MediaCommentListFragment newInstance(MediaPageInfo card) {
        if (card == null) {
            // A null card fails at once instead of producing a fragment with no page info.
            throw new NullPointerException("card can not be null");
        }

        MediaCommentListFragment fragment = new MediaCommentListFragment();

        Bundle args = fragment.getArguments();
        // A newly constructed fragment normally has no arguments, so a fresh Bundle is made;
        // existing arguments are reused and extended.
        if (args == null) {
            args = new Bundle();
        }

        args.putParcelable("key_media_page_info", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseMediaChannel createChannel() {
        CatListChannel channel = new CatListChannel(getContext(), getMediaItem(), "user_comment_", "person_comment");
        CommentListController contentAdapter = new CommentListController(channel);
        contentAdapter.tag2 = "MediaCenterManager_Comment";
        contentAdapter.title = Application.getInstance().getResources().getString(R.string.comment);
        return contentAdapter;
    }
}
