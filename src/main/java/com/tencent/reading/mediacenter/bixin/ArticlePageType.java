/*
 * Describes the article tab of the media detail pager. It builds a MediaArticleFragment from the
 * shared page info and takes its title from a string resource. MediaPageManager adds it only when
 * the card's articleCount is positive.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.manager.article.MediaArticleFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，文章页
 */
public class ArticlePageType extends MediaPageItem {

    public ArticlePageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaArticleFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.media_center_pager_type_article);
    }

    @Override
    public String getTypeName() {
        return "article";
    }

    @Override
    public String getTag() {
        // MediaPageManager.indexOfType matches this tag, not the type name.
        return "MediaCenterManager_Article";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
