/*
 * Describes the expert video tab of the media detail pager. It builds a
 * MediaExpertVideoListFragment from the shared page info and takes its title from a string
 * resource. MediaPageManager adds it only when the card's starCount is positive.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.expertvideo.MediaExpertVideoListFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，专家视频页
 */
public class ExpertVideoPageType extends MediaPageItem {

    public ExpertVideoPageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaExpertVideoListFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.media_center_pager_type_expert_video);
    }

    @Override
    public String getTypeName() {
        return "expertvideo";
    }

    @Override
    public String getTag() {
        // Tag that MediaPageManager.indexOfType compares against when selecting a tab.
        return "MediaCenterManager_ExpertVideo";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
