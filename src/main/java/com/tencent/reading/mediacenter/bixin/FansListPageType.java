/*
 * Describes the fans list tab of the media detail pager. It builds a MediaFansListFragment from
 * the shared page info and takes its title from a string resource. MediaPageManager adds it only
 * when the card's rankCount is positive, and always last.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.fanslist.MediaFansListFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，粉丝列表页
 */
public class FansListPageType extends MediaPageItem {

    public FansListPageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaFansListFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.media_center_pager_type_fanslist);
    }

    @Override
    public String getTypeName() {
        return "fans";
    }

    @Override
    public String getTag() {
        // MediaPageManager.indexOfType matches this tag, not "fans".
        return "MediaCenterManager_FansList";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
