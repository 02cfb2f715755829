package com.tencent.reading.ui;

import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.webdetails.cascadecontent.TopicPkView;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

/**
 * The topic PK page that a topic PK row (article type 604) and the route /topic/detail open: the
 * topic's question, its description and its two sides to vote on, with the number taking part, as
 * the item's pkInfo gives them.
 */
public class TopicPkDetailActivity extends LifeCycleBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_pk_detail);
        findViewById(R.id.topic_pk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Item item = getIntent().getParcelableExtra("com.tencent.reading.detail");
        TopicPkInfo.TopicPkData pkData = ItemTypes.getTopicPkData(item);
        if (pkData != null) {
            ((TopicPkView) findViewById(R.id.pk_view)).setData(pkData, item);
        }
    }
}
