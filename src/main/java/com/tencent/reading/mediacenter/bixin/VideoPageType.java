/*
 * Describes the video list tab of the media detail pager. It builds a MediaVideoListFragment from
 * the shared page info and takes its title from a string resource. MediaPageManager adds it only
 * when the card's videoCount is positive.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.manager.video.MediaVideoListFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，视频列表页
 */
public class VideoPageType extends MediaPageItem {

    public VideoPageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaVideoListFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.media_center_pager_type_video);
    }

    @Override
    public String getTypeName() {
        return "video";
    }

    @Override
    public String getTag() {
        // MediaPageManager.indexOfType matches this tag, not "video".
        return "MediaCenterManager_Video";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
