/*
 * Describes the question-and-answer tab of the media detail pager. It builds a MediaQAListFragment
 * from the shared page info and takes its title from a string resource. MediaPageManager adds it
 * only when the card's qaCount is positive.
 */
package com.tencent.reading.mediacenter.bixin;

import androidx.fragment.app.Fragment;

import com.tencent.reading.mediacenter.manager.qa.MediaQAListFragment;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 媒体详情页，问答页
 */
public class QaPageType extends MediaPageItem {

    public QaPageType(MediaPageInfo pageInfo) {
        super(pageInfo);
    }

    public Fragment createFragment() {
        return MediaQAListFragment.newInstance(getPageInfo());
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getResources().getString(R.string.we_questions_answer);
    }

    @Override
    public String getTypeName() {
        return "qa";
    }

    @Override
    public String getTag() {
        // MediaPageManager.indexOfType matches this tag, not "qa".
        return "MediaCenterManager_QA";
    }

    @Override
    public Object createPage() {
        return createFragment();
    }

}
