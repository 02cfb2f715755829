/*
 * Behaves like the base recommendation card but swaps the card layout and the item layout through
 * the getLayoutResourceId and getItemLayoutId hooks. Item sizes, heights and exposure reporting
 * are inherited unchanged.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.readingplus.R;

public class TimelineMediaRecommendCardView extends MediaRecommendCardView {

    public TimelineMediaRecommendCardView(Context context) {
        super(context);
    }

    public TimelineMediaRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineMediaRecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CardAdapter createAdapter(Context context) {
        // Needed only to reach getItemLayoutId, since the base adapter picks its item layout
        // there.
        return new TimelineCardAdapter(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.media_recommend_card_layout_b;
    }

    class TimelineCardAdapter extends CardAdapter {
        public TimelineCardAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_media_card_b;
        }
    }
}
