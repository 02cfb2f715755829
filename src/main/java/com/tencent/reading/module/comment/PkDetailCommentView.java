/*
 * A CommentRecyclerView variant for PK topic detail pages. Through the base-class hooks it
 * inflates its own layout and adds a TopicPkView as a list header. It also restyles the list
 * footer, binds title and writing-bar views from its layout and sets its own empty-state text.
 * getWritingCommentView returns the writing bar found in this layout.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.webdetails.cascadecontent.TopicPkView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class PkDetailCommentView extends CommentRecyclerView{

    private TopicPkView topicPkView;
    private WritingCommentView writingCommentView2;

    public PkDetailCommentView(Context context) {
        super(context);
    }

    public PkDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkDetailCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void refreshHeaders() {
        // Built once and kept on every refresh, so getTopicPkView returns the header the list shows.
        if (topicPkView == null) {
            topicPkView = new TopicPkView(context);
            topicPkView.setBorderMargin(DisplayUtils.dp2px(12));
        }
        // Adding only when the header has no parent stops repeated refreshes from inserting it a
        // second time.
        if (topicPkView.getParent()==null){
            listView.addHeaderView(topicPkView);
        }
    }


    @Override
    protected void inflateSectionLayout() {
        // Inflated straight into this view, and the list container is looked up from that layout.
        LayoutInflater.from(context).inflate(R.layout.pk_detail_comment_layout,this,true);
        pullToRefreshFrameLayout = (PullToRefreshRecyclerLayout) findViewById(R.id.comment_content);

        pullToRefreshFrameLayout.setRootBackgroundColor(context.getResources().getColor(R.color.comment_section_bg_color));
        // Brings an existing loading view in front of the content just inflated so it stays
        // visible.
        if (loadingView!=null){
            loadingView.bringToFront();
        }
    }

    @Override
    protected void setupListView() {
        // The base setup runs first so the footer exists before it is restyled.
        super.setupListView();
        if (listView!=null && listView.getFootView()!=null) {
            listView.getFootView().setBackgroundResource(qb.weapp.R.color.white);
            listView.getFootView().setType(1);
            listView.getFootView().applyBarTheme();
        }
    }

    @Override
    protected void findTitleViews() {
        titleBarOutside = findViewById(R.id.title_bar);
        closeIcon = (IconFont) findViewById(R.id.title_left_icon);
    }

    public TopicPkView getTopicPkView() {
        return topicPkView;
    }



    @Override
    protected void findWritingViews() {
        // The bar is looked up in this class's layout and kept in its own field.
        writingCommentView2 = (WritingCommentView) findViewById(R.id.WritingCommentView);
        //文章状太栏的默认提示语
        writingCommentView2.setInputHint("我来说两句~");
        // The hint is set before the bar is set up, and detail mode is switched on afterwards.
        writingCommentView2.setupInputBar();
        writingCommentView2.setDetailMode(true);
    }

    @Override
    protected void ensureEmptyView() {
        // The base class creates the empty view first, and then its wording is replaced.
        super.ensureEmptyView();
        if (emptyWording!=null){
            emptyWording.setText("期待你来说两句");
        }
    }

    @Override
    public WritingCommentView getWritingCommentView() {
        return writingCommentView2;
    }
}
