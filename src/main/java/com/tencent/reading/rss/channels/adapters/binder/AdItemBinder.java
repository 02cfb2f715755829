/*
 * Binds an ad row with a single image. After the parent binds text, image and time, it fills the
 * ad function bar and reports exposure. Exposure goes two ways: through the list's
 * AdExposureReporter at bind time when one is set, and through a lazily built ExposureTracker
 * whose listener reports through AdEventReporter. It also finds the info_root view that
 * getTitleView2 returns and sizes the image from the left margin.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;
import com.tencent.reading.module.rad.report.events.AdReportEvents.AdTouchListener;
import com.tencent.reading.rapidview.container.ExposureListener;
import com.tencent.reading.rapidview.container.ExposureStrategy;
import com.tencent.reading.rapidview.container.ExposureTracker;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ListAdFunctionBar;
import com.tencent.readingplus.R;

public abstract class AdItemBinder extends BaseSingleImageBinder {

    private ViewGroup infoRoot;

    public AdItemBinder(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        bindAdInfo(item, this.itemView, i);
    }

    /**
     * The list view serves as the touch listener only when it implements AdTouchListener;
     * otherwise null is passed. The function bar must be a ListAdFunctionBar, or the cast throws.
     */
    protected void bindAdInfo(Item item, View view, int i) {
        AdTouchListener adTouchListener = null;
        if (getChannelAdapter().getListView() instanceof AdTouchListener) {
            adTouchListener = (AdTouchListener) getChannelAdapter().getListView();
        }
        String str = null;
        Channel channel = getChannelAdapter().getChannel();
        if (channel instanceof Channel) {
            str = channel.getServerId();
        }
        int adButtonType = RadUtils.getAdButtonType(item);
        this.functionBar.setChannelName(item.getSrcName());
        ((ListAdFunctionBar) this.functionBar).bindAd(item, i, str, adTouchListener, adButtonType);
        // No exposure is reported here when the list has no AdExposureReporter.
        if (getChannelAdapter().getAdReporter() != null) {
            getChannelAdapter().getAdReporter().reportExposure(view, item, i);
        }
    }

    /**
     * Derived from the left margin. With a left margin of 100 and listImageAspect 0.75, the
     * result is 75.
     */
    @Override
    protected int getImageMarginRight() {
        return Math.round(getImageMarginLeft() * ChannelListStyle.listImageAspect);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 27;
    }

    @Override
    protected int getPaddingMode() {
        return 1;
    }

    @Override
    protected View getTitleView2() {
        return this.infoRoot;
    }

    /**
     * info_root is looked up before the parent's setup, so any getTitleView2 call made during that
     * setup already sees it. measure(0, 0) passes unspecified specs, so the row is measured at its
     * natural size right after creation.
     */
    @Override
    protected void onViewCreated() {
        if (this.itemView != null) {
            this.infoRoot = (ViewGroup) this.itemView.findViewById(R.id.info_root);
            super.onViewCreated();
            this.itemView.measure(0, 0);
        }
    }

    @Override
    protected ExposureTracker getRapidViewContainer() {
        // Built once per binder and then reused. The listener targets this binder's row, ignores
        // scrolling and is always enabled. On exposure it reports the item at the binder's current
        // position together with the channel server id.
        if (this.rapidViewContainer == null) {
            this.rapidViewContainer = new ExposureTracker(new ExposureListener() {
                @Override
                public void onExposure() {
                    AdEventReporter.reportExposure(AdItemBinder.this.getItemAtPosition(), AdItemBinder.this.position, AdItemBinder.this.getChannelServerId(), 1);
                }

                @Override
                public View getTargetView() {
                    return AdItemBinder.this.itemView;
                }

                @Override
                public void onScroll(int i, float f) {
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }
            }, new ExposureStrategy());
        }
        return this.rapidViewContainer;
    }
}
