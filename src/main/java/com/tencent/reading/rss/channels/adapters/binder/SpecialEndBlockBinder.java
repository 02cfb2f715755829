package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.readingplus.R;

/**
 * Binds the end block of a horizontal special list, which holds a "remain" line and a "check"
 * line. onViewCreated caches the views and the remain view's text size from the layout. bindItem
 * scales that size by the user's text scale, fills the remain line from the channel adapter's
 * position, refreshes layout and size, and reapplies the background. onItemChanged sets both lines
 * to the fixed special title size.
 */
public class SpecialEndBlockBinder extends SpecialHorizontalTextBinder {
    private LinearLayout rootLayout2;
    private TextView checkView;
    private TextView remainView;
    private float textSize;

    public SpecialEndBlockBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        this.remainView = (TextView) this.itemView.findViewById(R.id.remain);
        this.checkView = (TextView) this.itemView.findViewById(R.id.check);
        // The size is captured once, so scaling on each bind does not compound: 30px with a scale
        // of 1.2 gives 36px on every bind, not 43.2px on the second.
        this.textSize = this.remainView.getTextSize();
        this.rootLayout2 = (LinearLayout) this.itemView.findViewById(R.id.root_layout);
        LinearLayout linearLayout = this.rootLayout2;
        if (linearLayout != null) {
            linearLayout.setBackgroundResource(R.drawable.list_special_block_horizontal_item_bg);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        TextView textView = this.remainView;
        if (textView != null) {
            // Pixels, matching getTextSize. onItemChanged
            // later sets a fixed special title size instead.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * SettingManager.getInstance().getTextScale());
            // The format string receives the outer channel adapter's position field as an Integer.
            this.remainView.setText(String.format(this.context.getResources().getString(R.string.special_end_second_line), Integer.valueOf(getChannelAdapter().position)));
        }
        refreshLayoutIfNeeded(item);
        applyItemSize();
        LinearLayout linearLayout = this.rootLayout2;
        if (linearLayout != null) {
            // The background is set again on every bind, the same as in onViewCreated.
            linearLayout.setBackgroundResource(R.drawable.list_special_block_horizontal_item_bg);
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        TextView textView = this.remainView;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelListStyle.specialTitleTextSize);
        }
        TextView textView2 = this.checkView;
        if (textView2 != null) {
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelListStyle.specialTitleTextSize);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_special_block_horizontal_end_mode;
    }
}
