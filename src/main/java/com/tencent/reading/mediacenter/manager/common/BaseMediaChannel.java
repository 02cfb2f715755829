/*
 * Abstract base for media-center channels, built on BaseListController with a ChannelContext. It
 * adds tag2 and title labels, a cover flag that decides whether preloading is allowed, and touch
 * forwarding chosen by formatter type. During initCallbacks it puts a ListCallback on the
 * formatter that sends list requests to the subclass's SecondScreenSupplier.
 */
package com.tencent.reading.mediacenter.manager.common;

import android.view.MotionEvent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.controller.BaseListController;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.CommentChannelController;
import com.tencent.reading.rss.channels.source.ChannelContext;

public abstract class BaseMediaChannel<Formater extends ChannelPresenter<? extends RssContentView, D>, D, Supplier extends DataSource<D>>
        extends BaseListController<Formater, D, Supplier, ChannelContext> {
    /**
     * MediaCenterFactory.createChannel sets tag2 and title; MediaCenterManager uses title as the
     * page name.
     */
    public String tag2 = "";
    public String title = "";
    /**
     * Called when the callback is built and again on every callback call.
     */
    abstract protected SecondScreenSupplier getDataSupplier();
    /**
     * Starts false, so preloading stays off until setCoverEnabled(true) is called.
     */
    protected boolean mCoverEnabled = false;

    public void setCoverEnabled(boolean coverEnabled) {
        this.mCoverEnabled = coverEnabled;
    }

    @Override
    public boolean isPreloadingAllowed() {
        return mCoverEnabled;
    }

    public BaseMediaChannel(ChannelContext channelContext) {
        super(channelContext);
    }

    public ChannelContext getChannelContext() {
        return getListContext();
    }

    /**
     * Cover formatters receive dispatchTouchEvent and comment formatters receive onTouchEvent; the
     * event is dropped for any other formatter.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (getFormatter() instanceof BaseMediaCoverFormatter) {
            ((BaseMediaCoverFormatter)getFormatter()).dispatchTouchEvent(ev);
        } else if (getFormatter() instanceof CommentChannelController) {
            ((CommentChannelController) getFormatter()).onTouchEvent(ev);
        }
    }

    /**
     * The superclass setup runs first. The formatter field must be set by then, and it gets a null
     * callback when there is no data supplier.
     */
    @Override
    protected void initCallbacks() {
        super.initCallbacks();
        formatter.setListCallback(createControllerListener());
    }

    /**
     * Returns null when the subclass has no data supplier. Each callback fetches getDataSupplier
     * again, so it must stay non-null from then on. hasMore ignores from.
     */
    private ListCallback createControllerListener() {
        SecondScreenSupplier dataSupplier = getDataSupplier();
        if (dataSupplier != null) {
            return new ListCallback() {
                @Override
                public void requestData(String reason) {
                    // Always passes true as the second argument, whatever the list asks for.
                    getDataSupplier().requestData(reason, true);
                }

                @Override
                public boolean canLoad(int direction) {
                    return getDataSupplier().canLoad(direction);
                }

                @Override
                public boolean canLoad(Item item, int direction) {
                    return getDataSupplier().canLoad(item, direction);
                }

                @Override
                public void reset() {
                    getDataSupplier().reset();
                }

                @Override
                public boolean hasMore(String from) {
                    return getDataSupplier().hasMore();
                }
            };
        }
        return null;
    }


}
