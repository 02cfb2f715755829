/*
 * Binds a special-topic item shown as a large switching image with a description, an optional
 * date-range calendar and up to two child titles. onViewCreated finds the views, inflates the
 * reusable title rows and applies sizes and margins from ChannelListStyle. bindItem then fills
 * those views for each item, and onItemChanged applies the sizes and margins again. The title rows
 * are created once and are detached from and re-added to titleLayout on every bind.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ImageAlphaSwitchView;
import com.tencent.reading.rss.channels.view.SpecialCalendarView;
import com.tencent.reading.utils.FontManager;
import com.tencent.readingplus.R;

import java.util.ArrayList;

/**
 * 大图专题条目
 */
public class SpecialBigImageBinder extends BaseChannelListItemBinder {

    private ImageAlphaSwitchView imageSwitchView;
    private TextView descriptionView;
    private SpecialCalendarView calendarView;
    private LinearLayout titleLayout;
    /**
     * Reusable title rows. Only two are inflated, so bindItem shows at most the first two child
     * items.
     */
    private ArrayList<TitleHolder> titleHolders;
    private RelativeLayout headerLayout;

    public SpecialBigImageBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        descriptionView = (TextView) itemView.findViewById(R.id.description);
        descriptionView.setTypeface(FontManager.getInstance().getTypeface());
        titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
        imageSwitchView = (ImageAlphaSwitchView) itemView.findViewById(R.id.image_switch);
        applyImageSwitchStyle();
        calendarView = (SpecialCalendarView) itemView.findViewById(R.id.calendar);
        titleHolders = new ArrayList<>(3);
        // Two rows are inflated unattached, with itemView only supplying the layout params.
        // bindItem decides which of them go into titleLayout.
        for (int i = 0; i < 2; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_special_block_big_image_title_item, (ViewGroup) itemView, false);
            TitleHolder holder = new TitleHolder(layout);
            titleHolders.add(holder);
        }
        headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
        applyMargins();
    }

    @Override
    public void bindItem(Item item, int index) {
        super.bindItem(item, index);
        // Items without a non-empty id are skipped entirely, so the views keep whatever the
        // previous bind left in them.
        if (item != null && item.getId() != null && !item.getId().equals("")) {
            refreshLayoutIfNeeded(item);
            updateBottomView(item.isRssHead(), item.isRssSecond());
            descriptionView.setText(item.zhuantiTitle);
            String timeRange = item.zhuantiShowDate;
            // Hidden first so that a recycled view never keeps an earlier item's calendar when
            // this item has no valid range.
            calendarView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(timeRange)) {
                // zhuantiShowDate is "begin;end", e.g. "a;b" gives begin "a" and end "b"; parts
                // past the second are ignored, and with fewer than two the calendar stays
                // hidden.
                String[] times = timeRange.split(";");
                if (times != null && times.length >= 2) {
                    String begin = times[0];
                    String end = times[1];
                    calendarView.setDate(begin, end);
                    calendarView.setVisibility(View.VISIBLE);
                }
            }
            imageSwitchView.setImageUrls(item.getThumbnails_qqnews());
            Item[] childItems = item.getSpecialListItems();
            // The holders are reused across binds, so they must be detached first. Adding a view
            // that still has a parent throws IllegalStateException.
            titleLayout.removeAllViews();
            // Holder i goes with child i. With three children only two rows show. A null child at
            // index 0 leaves row 0 out, while child 1 still uses row 1.
            for (int i = 0, size = childItems.length; i < size && i < titleHolders.size(); i++) {
                Item childItem = childItems[i];
                if (childItem != null) {
                    TitleHolder holder = titleHolders.get(i);
                    titleLayout.addView(holder.rootView);
                    holder.titleView.setText(childItem.getTitle());
                }
            }
        }
    }

    /**
     * Starting playback stops the image switching. Passing false does nothing, so switching is
     * never restarted here.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            if (imageSwitchView != null) {
                imageSwitchView.stopSwitching();
            }
        }
    }

    /**
     * Sizes the switching image from the shared list style. It is called on view creation and
     * again on item change, so the current style values are applied each time.
     */
    private void applyImageSwitchStyle() {
        if (imageSwitchView != null) {
            imageSwitchView.resize(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
        }
    }

    /**
     * Gives the header and the title list the same side margin from ChannelListStyle. A view whose
     * params carry no margins is left unchanged. setLayoutParams is called so the new margins take
     * effect on the next layout.
     */
    private void applyMargins() {
        if (headerLayout != null) {
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = ChannelListStyle.imageEdgeMargin;
                marginLayoutParams.rightMargin = ChannelListStyle.imageEdgeMargin;
                headerLayout.setLayoutParams(layoutParams);
            }
        }
        if (titleLayout != null) {
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = ChannelListStyle.imageEdgeMargin;
                marginLayoutParams.rightMargin = ChannelListStyle.imageEdgeMargin;
                titleLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onPrepareBind() {
        // Every bind of this binder sets the same fixed sectionIndex.
        this.sectionIndex = 83;
    }

    @Override
    protected void onItemChanged(Item data) {
        super.onItemChanged(data);
        applyImageSwitchStyle();
        applyMargins();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_channel_binder_in_special_block_big_image;
    }

    /**
     * Pairs one inflated title row with its title text view, so bindItem can add the row and set
     * its text.
     */
    class TitleHolder {
        private View rootView;
        private TextView titleView;

        public TitleHolder(View rootView) {
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title);
        }
    }
}
