package com.tencent.reading.mediacenter.manager.article;

import android.os.Bundle;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.source.CatListChannel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * The article tab of a media page.
 */
public class MediaArticleFragment extends MediaListFragment {

    /**
     * info is required; null throws right away. It is stored under "key_media_page_info".
     */
    public static MediaArticleFragment newInstance(MediaPageInfo info) {
        if (info == null) {
            throw new NullPointerException("card can not be null");
        }
        MediaArticleFragment fragment = new MediaArticleFragment();
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(KEY_MEDIA_PAGE_INFO, info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseMediaChannel createChannel() {
        CatListChannel channel = new CatListChannel(getContext(), getMediaItem(), "media_center_article_", "media_article");
        ArticleMediaChannel articleChannel = new ArticleMediaChannel(channel);
        articleChannel.tag2 = "MediaCenterManager_Article";
        articleChannel.title = Application.getInstance().getResources().getString(R.string.media_center_pager_type_article);
        return articleChannel;
    }
}
