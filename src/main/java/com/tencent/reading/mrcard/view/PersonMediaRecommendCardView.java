/*
 * A media-center variant of the recommendation card with shorter items, three across the screen,
 * no item gaps and a fixed animated height. It works by overriding the base class hooks.
 * itemHeight is set before the base initView sizes the list, and createAdapter supplies an adapter
 * with its own item size and layout. getScaleHeight ignores the divider and the extra height. The
 * type value is only stored and compared with 0.
 */
package com.tencent.reading.mrcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class PersonMediaRecommendCardView extends MediaRecommendCardView {

    private static final int PERSON_ITEM_HEIGHT = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp116);
    private static final int PERSON_HEADER_HEIGHT = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp34);
    private static final int PERSON_ITEM_SPACE = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp75);

    private int type = 0;

    public PersonMediaRecommendCardView(Context context) {
        super(context);
    }

    public PersonMediaRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonMediaRecommendCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDefaultType() {
        return this.type == 0;
    }

    @Override
    protected void initView(Context context) {
        // Must come before super.initView, which reads itemHeight once when it gives the
        // RecyclerView its layout params.
        itemHeight = PERSON_ITEM_HEIGHT;
        super.initView(context);
    }

    @Override
    protected CardAdapter createAdapter(Context context) {
        return new PersonCardAdapter(context);
    }

    @Override
    public int getScaleHeight() {
        // Counts only the item plus header height, so with 116 and 34 px the card animates to 150
        // px.
        return PERSON_ITEM_HEIGHT + PERSON_HEADER_HEIGHT;
    }

    @Override
    protected int getItemDecorationWidth() {
        // Leaves no gap between items, so the width calculation below subtracts PERSON_ITEM_SPACE
        // alone.
        return 0;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.media_recommend_card_layout_media_center;
    }

    class PersonCardAdapter extends CardAdapter {
        public PersonCardAdapter(Context context) {
            super(context);
        }

        @Override
        protected void adjustItemSize(View itemView) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // For example, a 1080 px screen with a 225 px space gives (1080 - 225) / 3 = 285 px
            // per item.
            int itemWidth = (DisplayUtils.getScreenWidth() - PERSON_ITEM_SPACE) / 3;

            if (lp == null) {
                lp = new RecyclerView.LayoutParams(itemWidth, PERSON_ITEM_HEIGHT);
            } else {
                lp.width = itemWidth;
                lp.height = PERSON_ITEM_HEIGHT;
            }

            itemView.setLayoutParams(lp);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_media_card_media_center;
        }
    }
}
