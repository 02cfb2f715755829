/*
 * Runs the Q&A content page, pairing a special article presenter with a Q&A content manager inside
 * the qa_detail_layout. Its root view is looked up by id in that layout.
 */
package com.tencent.reading.module.detail.qa;

import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.module.webdetails.QaContentManager;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.news.SpecialArticlePresenter;
import com.tencent.readingplus.R;

public class QaContentFragment extends AbsNewsFragment {

    @Override
    protected ArticlePresenter createDataRequester() {
        return new SpecialArticlePresenter(detailInfo, eventDispatcher);
    }

    @Override
    protected AbsNewsActivity createWebDetailPresenter() {
        return new QaContentManager();
    }

    @Override
    public String getBossPageId() {
        return "3";
    }

    @Override
    public void targetActivity(int option) {
        performFinish();
    }

    @Override
    protected void findViews() {
        // The root is taken from the layout returned by getLayoutId, so that layout must contain
        // news_detail_root_layout as a DetailRootView.
        rootView = (DetailRootView) findView(R.id.news_detail_root_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_detail_layout;
    }
}
