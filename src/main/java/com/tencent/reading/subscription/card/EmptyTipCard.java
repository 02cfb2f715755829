/*
 * Fills a placeholder card for an empty subscription list. The bound item is a plain string key,
 * and bindHolder turns the keys "media", "topic" and "qa" into the matching empty-list message
 * from resources.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.readingplus.R;

public class EmptyTipCard extends AbstractItemAdapter<String, EmptyTipCard.EmptyTipHolder> {
    public EmptyTipCard(int viewLayoutId) {
        super(viewLayoutId);
    }

    @Override
    protected EmptyTipHolder newHolder(Context context, ViewGroup parent, View view, String item, int position) {
        return new EmptyTipHolder(view);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup container, EmptyTipHolder holderData, String message, int position) {
        // A null or empty key, or any key other than the three listed, sets no text, so the tip
        // keeps whatever the layout or an earlier bind put there.
        if (!TextUtils.isEmpty(message)) {
            if ("media".equals(message)) {
                holderData.tipsView.setText(R.string.my_sub_empty_media_name);
            } else if ("topic".equals(message)) {
                holderData.tipsView.setText(R.string.my_sub_empty_topic_name);
            } else if ("qa".equals(message)) {
                holderData.tipsView.setText(R.string.my_sub_empty_qa_name);
            }
        }
    }

    /**
     * Holds the two text views found once per inflated view; bindHolder writes only to tipsView.
     */
    static class EmptyTipHolder extends BaseCardHolder {

        private TextView tipsView;
        private TextView gotoSplashView;

        public EmptyTipHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tips);
            gotoSplashView = (TextView) itemView.findViewById(R.id.goto_splash);
        }
    }
}
