/*
 * Wraps a hot-spot binder's view in a container with a footer showing the publish time and a
 * "more" link, and hides the delegate's own hot-spot header. For a new row, bindView inflates the
 * wrapper and takes the delegate's item view to place in the container; a reused row is taken as
 * given. The delegate is then bound to the wrapper root. Binding with positions also hands the
 * root, bottom divider, item and index to an optional WeiboStyleRenderer.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleRenderer;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class SpotNewsBinder extends DelegatingItemBinder<HotSpotBaseBinder> {

    protected Context context;

    /**
     * Set only by bindItem; bindItemWithPositions leaves it unchanged.
     */
    protected int position;

    public View rootView;

    protected View bottomDivider;

    private FrameLayout container;

    private View innerView;

    private TextView pubTimeView;

    private TextView moreView;

    private WeiboStyleRenderer weiboStyleRenderer;

    private MixedFeedListAdapter feedList;

    /**
     * Both the delegate and context must be set before bindView, which inflates with context
     * and calls the delegate.
     */
    protected SpotNewsBinder() {
        super(null);
    }

    @Override
    public void bindView(View view, ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        super.bindView(view, listAdapterBase, viewGroup);
        if (view == null) {
            System.currentTimeMillis();
            this.rootView = LayoutInflater.from(this.context).inflate(getLayoutRes(), viewGroup, false);
            System.currentTimeMillis();
            this.innerView = this.delegate.getItemView();
            System.currentTimeMillis();
        } else {
            this.rootView = view;
        }
        initViews(listAdapterBase, viewGroup);
    }

    protected void initViews(ListAdapterBase listAdapterBase, ViewGroup viewGroup) {
        this.container = (FrameLayout) this.rootView.findViewById(R.id.container);
        View view = this.innerView;
        if (view != null) {
            // The inner view gets a fixed id before it is added to the container.
            view.setId(R.id.channel_list_item_inner_view);
            this.container.addView(this.innerView);
        }
        this.pubTimeView = (TextView) this.rootView.findViewById(R.id.footer_pub_time);
        this.moreView = (TextView) this.rootView.findViewById(R.id.footer_more);
        this.bottomDivider = this.rootView.findViewById(R.id.bottom_divider);
        // The delegate is bound to the wrapper root, so its id lookups cover the footer as well as
        // the inner view.
        this.delegate.bindView(this.rootView, listAdapterBase, viewGroup);
        // Hidden each time views are set up, so the wrapper's footer takes the header's place.
        this.delegate.hotSpotHeader.setVisibility(View.GONE);
    }

    @Override
    public void bindItemWithPositions(Item item, int position, int group, int index) {
        super.bindItemWithPositions(item, position, group, index);
        bindFooter(item);
        // Rendering receives the index passed in, not the position.
        renderWeiboStyle(item, index);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        this.position = position;
        bindFooter(item);
    }

    private void bindFooter(Item item) {
        // The timestamp is in seconds. A null or non-numeric value makes Long.parseLong throw,
        // and the time is then left blank.
        try {
            // Seconds are converted to milliseconds, e.g. "60" becomes 60000.
            this.pubTimeView.setText(StringUtils.formatDate(Long.parseLong(item.getTimestamp()) * 1000));
        } catch (NumberFormatException e) {
            this.pubTimeView.setText("");
        }
        // A new listener is set on each bind. It reads the delegate at tap time and does nothing
        // if the delegate is null.
        this.moreView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (SpotNewsBinder.this.delegate != null) {
                    SpotNewsBinder.this.delegate.onMoreClick(view);
                }
            }
        });
    }

    public void setFeedList(MixedFeedListAdapter feedList) {
        this.feedList = feedList;
    }

    public void setWeiboStyleRenderer(WeiboStyleRenderer weiboStyleRenderer) {
        this.weiboStyleRenderer = weiboStyleRenderer;
    }

    private void renderWeiboStyle(Item item, int index) {
        WeiboStyleRenderer weiboStyleRenderer = this.weiboStyleRenderer;
        // Does nothing until setWeiboStyleRenderer has provided a renderer.
        if (weiboStyleRenderer != null) {
            weiboStyleRenderer.render((ViewGroup) this.rootView, this.bottomDivider, item, index);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_trackhotlist_spot_news_wrapper_item;
    }

    @Override
    public View getItemView() {
        return this.rootView;
    }
}
