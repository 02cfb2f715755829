/*
 * Runs the folded Q&A list page on the same layout and special article presenter as the Q&A
 * content page, with a folded content manager driving the detail view. The option passed to
 * targetActivity is ignored, and the page simply closes.
 */
package com.tencent.reading.module.detail.qa;

import android.os.Bundle;

import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.module.webdetails.FoldedQaContentManager;
import com.tencent.reading.module.webdetails.presenter.ArticlePresenter;
import com.tencent.reading.module.webdetails.presenter.news.SpecialArticlePresenter;
import com.tencent.readingplus.R;

public class QaFoldedListFragment extends AbsNewsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ArticlePresenter createDataRequester() {
        return new SpecialArticlePresenter(detailInfo, eventDispatcher);
    }

    @Override
    protected AbsNewsActivity createWebDetailPresenter() {
        return new FoldedQaContentManager();
    }

    @Override
    public void targetActivity(int option) {
        performFinish();
    }

    @Override
    protected void findViews() {
        // Depends on qa_detail_layout from getLayoutId having a DetailRootView with id
        // news_detail_root_layout.
        rootView = (DetailRootView) findView(R.id.news_detail_root_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_detail_layout;
    }
}
