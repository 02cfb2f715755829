/*
 * Describes the microblog list tab of the media detail pager. It builds a MediaWeiboListFragment
 * from the shared page info and takes its title from a string resource. MediaPageManager adds it
 * only when the card's weiboCount is positive.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.manager.weibo.MediaWeiboListFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，微博列表页
 */
public class WeiboPageType extends MediaPageItem {

    public WeiboPageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaWeiboListFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.we_blog);
    }

    @Override
    public String getTypeName() {
        return "weibo";
    }

    @Override
    public String getTag() {
        // The tag differs in wording from the type name; indexOfType matches only this tag.
        return "MediaCenterManager_Weblog";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
