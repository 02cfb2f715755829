/*
 * Creates the Q&A tab fragment for a media page. newInstance stores the MediaPageInfo in the
 * arguments under "key_media_page_info". createChannel wraps a CatListChannel for the page's media
 * item in a MediaQAPresenter and sets its tag and the localized Q&A title.
 */
package com.tencent.reading.mediacenter.manager.qa;

import android.os.Bundle;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.mediacenter.manager.article.MediaListFragment;
import com.tencent.reading.rss.channels.source.CatListChannel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class MediaQAListFragment extends MediaListFragment {
    public static MediaQAListFragment newInstance(MediaPageInfo mediaPageInfo) {
        // A null page info fails at creation time rather than later when the fragment reads it.
        if (mediaPageInfo == null) {
            throw new NullPointerException("card can not be null");
        }
        MediaQAListFragment mediaQAListFragment = new MediaQAListFragment();
        // A freshly constructed fragment has no arguments yet, so a new Bundle is normally created
        // here.
        Bundle arguments = mediaQAListFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putParcelable("key_media_page_info", mediaPageInfo);
        mediaQAListFragment.setArguments(arguments);
        return mediaQAListFragment;
    }

    @Override
    protected BaseMediaChannel createChannel() {
        MediaQAPresenter mediaQAPresenter = new MediaQAPresenter(new CatListChannel(getContext(), getMediaItem(), "person_provider_", "media_or_person_answer"));
        mediaQAPresenter.tag2 = "MediaCenterManager_QA";
        mediaQAPresenter.title = Application.getInstance().getResources().getString(R.string.we_questions_answer);
        return mediaQAPresenter;
    }
}
