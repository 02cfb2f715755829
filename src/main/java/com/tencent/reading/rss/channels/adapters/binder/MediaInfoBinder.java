/*
 * Wraps a channel list binder's view in a layout that adds a media info row (avatar and name) and
 * a top divider above it. For a new row, bindView inflates the wrapper, lets the delegate build
 * its own view and adds that view into topGroup; a reused row is taken as it is. In both cases the
 * delegate is then bound to the wrapper root. bindItem lets the delegate bind, keeps its margin
 * view invisible, shows the divider except at position 0 and fills the media row from an
 * AdSubscribeBinder. For article types "102" and "110" on a NewsRssTextBinder with a function bar,
 * it also sets a pay tag and live-status tag.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.AdBinderFactory;
import com.tencent.reading.rss.channels.adapters.AdSubscribeBinder;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.feedlist.view.FontIconBinder;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

public class MediaInfoBinder extends DelegatingItemBinder<BaseChannelListItemBinder> {

    /**
     * Taken from the delegate at construction and used for inflation, click reporting and the
     * margin dimension.
     */
    protected Context context;

    private View innerView;

    public View rootView;

    public ViewGroup topGroup;

    private View topDivider;

    private HeadIconView avatarView;

    private TextView nameView;

    private LinearLayout mediaInfoLayout;

    public MediaInfoBinder(BaseChannelListItemBinder baseChannelListItemBinder) {
        super(baseChannelListItemBinder);
        // The delegate is dereferenced here, so it cannot be null.
        this.context = baseChannelListItemBinder.context;
        // The delegate's view is placed inside this binder's own layout
        this.skipDelegateBind = true;
    }

    @Override
    public void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        super.bindView(view, listAdapterBase, viewGroup);
        if (view == null) {
            // The parent is passed only for layout params; the view is not attached (false).
            this.rootView = LayoutInflater.from(this.context).inflate(getLayoutRes(), viewGroup, false);
            // A null view makes the delegate inflate its own item view, which is then nested
            // inside the wrapper.
            this.delegate.bindView(null, listAdapterBase, viewGroup);
            this.innerView = this.delegate.getItemView();
        } else {
            this.rootView = view;
        }
        initViews(listAdapterBase, viewGroup);
    }

    private void initViews(ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        this.topDivider = this.rootView.findViewById(R.id.top_block_divider);
        updateDividerMargin();
        this.avatarView = (HeadIconView) this.rootView.findViewById(R.id.avatar_aibv);
        this.nameView = (TextView) this.rootView.findViewById(R.id.name_tv);
        this.topGroup = (ViewGroup) this.rootView.findViewById(R.id.top_group_ll);
        this.mediaInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.media_info_ll);
        // The delegate's view is added only when innerView was set by a fresh inflation in
        // bindView.
        View view = this.innerView;
        if (view != null) {
            this.topGroup.addView(view);
            // When the inner view has FrameLayout params, it is pushed down by the dp28 offset and
            // the media row is brought to the front so it draws over that top area.
            if (this.innerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) this.innerView.getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.dp28);
                this.mediaInfoLayout.bringToFront();
            }
        }
        // The delegate is bound to the wrapper root, so its view lookups search the whole wrapped
        // layout.
        this.delegate.bindView(this.rootView, listAdapterBase, viewGroup);
        if (this.delegate.marginView != null) {
            // INVISIBLE keeps the margin's space in the layout while hiding it.
            this.delegate.marginView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // Applied again after each delegate bind so the margin stays invisible whatever that bind
        // set.
        if (this.delegate.marginView != null) {
            this.delegate.marginView.setVisibility(View.INVISIBLE);
        }
        // 8 is GONE and 0 is VISIBLE, so only the first row (position 0) drops its divider.
        this.topDivider.setVisibility(position == 0 ? 8 : 0);
        bindMediaInfo(item, position);
        bindRoseTag(item);
    }

    protected void bindRoseTag(Item item) {
        if ((this.delegate instanceof NewsRssTextBinder) && ((NewsRssTextBinder) this.delegate).getFunctionBar() != null
                && ("102".equals(item.getArticletype()) || "110".equals(item.getArticletype()))) {
            Pair<Integer, Integer> rosePayTag = ExpressionTagHelper.getRosePayTag(item);
            String roseLiveStatus = item.getRoseLiveStatus();
            int statusColorRes = R.color.live_flag_text_color;
            String tagText = "";
            String statusText = "";
            // "1", "2" and "10" each map to their own string, while "3" and any other non-null
            // value use the after-live string. Only "3" switches the colour to c2. A null status
            // leaves the text empty.
            if (roseLiveStatus != null) {
                if (roseLiveStatus.equals("1")) {
                    statusText = Application.getInstance().getResources().getString(R.string.rss_rose_before);
                } else if (roseLiveStatus.equals("2")) {
                    statusText = Application.getInstance().getResources().getString(R.string.rss_rose);
                } else if (roseLiveStatus.equals("3")) {
                    statusText = Application.getInstance().getResources().getString(R.string.rss_rose_after);
                    statusColorRes = R.color.c2;
                } else if (roseLiveStatus.equals("10")) {
                    statusText = Application.getInstance().getResources().getString(R.string.rss_rose_soon);
                } else {
                    statusText = Application.getInstance().getResources().getString(R.string.rss_rose_after);
                }
            }
            int color = statusColorRes;
            ((NewsRssTextBinder) this.delegate).getFunctionBar().setTag1(null);
            int tagColor = 0;
            // The pair holds a string resource (first) and a colour resource (second). When it is
            // null, the tag text stays empty and its colour stays 0.
            if (rosePayTag != null) {
                tagText = Application.getInstance().getString(rosePayTag.first.intValue());
                tagColor = Application.getInstance().getResources().getColor(rosePayTag.second.intValue());
            }
            FontIconBinder fontIconBinder = new FontIconBinder(tagText, tagColor, Application.getInstance().getResources().getColor(color), statusText);
            ((NewsRssTextBinder) this.delegate).getFunctionBar().setTag2(fontIconBinder);
        }
    }

    private void bindMediaInfo(Item item, int position) {
        final AdSubscribeBinder binder = AdBinderFactory.getInstance().getBinder(item);
        // With no binder for the item, the media info row is hidden so no earlier name, avatar or
        // listener shows through.
        if (binder == null) {
            this.mediaInfoLayout.setVisibility(View.INVISIBLE);
            return;
        }
        this.mediaInfoLayout.setVisibility(View.VISIBLE);
        this.nameView.setText(binder.getTitle());
        binder.bindAvatar(this.avatarView);
        // Avatar and name both report the same click action and then forward the tap to the
        // binder.
        this.avatarView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SubscriptionReporter.getInstance(MediaInfoBinder.this.context).action("boss_subfeed_cp_click").build().report();
                binder.onClick(view);
            }
        });
        this.nameView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SubscriptionReporter.getInstance(MediaInfoBinder.this.context).action("boss_subfeed_cp_click").build().report();
                binder.onClick(view);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sub_channel_media_info;
    }

    @Override
    public View getItemView() {
        return this.rootView;
    }

    @Override
    protected void onStyleChanged(Item item) {
        super.onStyleChanged(item);
        updateDividerMargin();
    }

    private void updateDividerMargin() {
        View view = this.topDivider;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Skipped when the divider is missing or its params carry no margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ChannelListStyle.imageEdgeMargin;
                this.topDivider.setLayoutParams(layoutParams);
            }
        }
    }
}
