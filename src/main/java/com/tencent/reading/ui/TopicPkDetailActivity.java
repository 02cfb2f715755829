package com.tencent.reading.ui;

import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.PkCommentContainer;
import com.tencent.reading.module.webdetails.DetailRootView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The topic PK page that a topic PK row (article type 604) and the route /topic/detail open: a
 * PkCommentContainer mounted in the page's DetailRootView, as CommentReplyListActivity mounts its
 * comments. It shows the topic's PK to vote on over its comments, under a title bar with Back and
 * share, and over the writing bar.
 */
public class TopicPkDetailActivity extends LifeCycleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetailRootView rootView = new DetailRootView(this);
        setContentView(rootView);
        Item item = getIntent().getParcelableExtra("com.tencent.reading.detail");
        PkCommentContainer pkContainer = new PkCommentContainer(this, new EventBus(), rootView, item);
        pkContainer.bind(false, item, getIntent().getStringExtra("com.tencent_news_detail_chlid"), null);
        ((TitleBar) findViewById(R.id.title_bar)).setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
