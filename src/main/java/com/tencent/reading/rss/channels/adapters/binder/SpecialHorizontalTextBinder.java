/*
 * Binds a text card in a horizontal special-topic list: a title, a subtitle taken from the item
 * abstract, a function bar and a dislike button. onViewCreated records the subtitle's text size
 * from the layout. bindItem scales that size by the title text scale, then gives the card its
 * fixed width and a height scaled by text size. Several base hooks are overridden as no-ops.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.SpecialHorizontalItemFunctionBar;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

/**
 * 专题横排列表文字条目
 */
public class SpecialHorizontalTextBinder extends BaseSingleImageBinder {

    protected TextView subTitleView;
    protected RelativeLayout rootLayout;

    public SpecialHorizontalTextBinder(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, int index) {
        super.bindItem(item, index);
        if(subTitleView != null) {
            // The size is the base pixel size times the title scale, so 30px at a scale of 1.2
            // gives 36px.
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScale * getFontScale());
            subTitleView.setText(item.bstract);
        }
        applyItemSize();
    }

    @Override
    protected void onViewCreated() {
        textLayoutView = (TextLayoutView) itemView.findViewById(R.id.list_title_text);
        subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
        if(subTitleView != null) {
            // Stores the layout's subtitle size, in pixels, in the inherited fontScale field. In
            // this class it is set only here, so every bind scales from the same base.
            fontScale = subTitleView.getTextSize();
        }
        functionBar = (SpecialHorizontalItemFunctionBar) itemView.findViewById(R.id.function_bar);
        dislikeView = itemView.findViewById(R.id.list_dislike);
        if(dislikeView != null) {
            // Sets the spoken label 不感兴趣 for accessibility services.
            dislikeView.setContentDescription("不感兴趣");
        }
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
    }

    @Override
    protected float getFontScale() {
        return SettingManager.getInstance().getTitleTextScale();
    }

    @Override
    protected void updateBottomView(boolean isExclusive, boolean isHead) {
    }

    @Override
    protected void onLayoutChanged(Item data) {
    }

    @Override
    protected void onPrepareBind() {
    }

    /**
     * Width comes from a dimension resource. Height comes from the list style scaled by the
     * small-text scale, so 300px at 1.1 gives 330px after int truncation. New params are created
     * only when the view has none.
     */
    protected void applyItemSize() {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.channel_special_block_horizontal_item_width_b);
        int height = ChannelListStyle.specialBlockItemHeight;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if(params == null) {
            params = new ViewGroup.LayoutParams(width,height);
        }
        height = (int) (height * SettingManager.getInstance().getSmallTextScale());
        params.height = height;
        params.width = width;
        itemView.setLayoutParams(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_special_block_horizontal_text_mode;
    }
}
