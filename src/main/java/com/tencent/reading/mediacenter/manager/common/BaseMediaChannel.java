package com.tencent.reading.mediacenter.manager.common;

import android.view.MotionEvent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.ChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.DataSource2;
import com.tencent.reading.rss.channels.controller.BaseListController;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.CommentChannelController;
import com.tencent.reading.rss.channels.source.ChannelContext;

/**
 * Base for media center tabs. MediaCenterFactory sets tag2 and title, and title supplies the tab
 * names.
 */
public abstract class BaseMediaChannel<Formater extends ChannelPresenter<? extends RssContentView, D>, D, Supplier extends DataSource2<D>>
        extends BaseListController<Formater, D, Supplier, ChannelContext> {
    public String tag2 = "";
    public String title = "";
    abstract protected ChannelDataSupplier getDataSupplier();
    protected boolean mCoverEnabled = false;

    public void setCoverEnabled(boolean coverEnabled) {
        this.mCoverEnabled = coverEnabled;
    }

    /**
     * Preloading is allowed only after setCoverEnabled(true). It is false by default.
     */
    @Override
    public boolean isPreloadingAllowed() {
        return mCoverEnabled;
    }

    public BaseMediaChannel(ChannelContext channelContext) {
        super(channelContext);
    }

    /**
     * Touches go only to formatter types that handle them. Any other formatter ignores them.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (getFormatter() instanceof BaseMediaCoverFormatter) {
            ((BaseMediaCoverFormatter)getFormatter()).dispatchTouchEvent(ev);
        } else if (getFormatter() instanceof CommentChannelController) {
            ((CommentChannelController) getFormatter()).onTouchEvent(ev);
        }
    }

    /**
     * formatter must already exist when this runs, since the listener is set on it right after the
     * parent's callbacks.
     */
    @Override
    protected void initCallbacks() {
        super.initCallbacks();
        formatter.setControllerListener(createControllerListener());
    }

    /**
     * Returns null when the subclass has no data supplier. Each callback fetches getDataSupplier
     * again, so it must stay non-null from then on. hasMoreData ignores curChannel.
     */
    private ListCallback createControllerListener() {
        ChannelDataSupplier dataSupplier = getDataSupplier();
        if (dataSupplier != null) {
            return new ListCallback() {
                @Override
                public void onSubTagSelected(String s) {
                    getDataSupplier().loadTag(s, true);
                }
                @Override
                public boolean onItemVisible(int position) {
                    return getDataSupplier().onItemVisible(position);
                }

                @Override
                public boolean onItemClick(Item item, int position) {
                    return getDataSupplier().onItemClick(item, position);
                }

                @Override
                public void onRefresh() {
                    getDataSupplier().onRefresh();
                }

                @Override
                public boolean hasMoreData(String curChannel) {
                    return getDataSupplier().hasMoreData();
                }
            };
        }
        return null;
    }


}
