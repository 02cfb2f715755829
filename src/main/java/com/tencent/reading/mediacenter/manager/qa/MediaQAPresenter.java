/*
 * Presents a media's Q&A list. createSupplier gives QaDataSupplier and createFormatter gives
 * MediaQAContentView, and every view update below casts getFormatter() back to that view.
 * onDataLoaded casts the data to UserDetailInfo and posts it to the presenter's handler. There the
 * footer shows "more" only when bnext is 1, the records are handed to the view, and either the
 * empty or the content view is shown. onError resets the footer and shows the network error on the
 * UI thread.
 */
package com.tencent.reading.mediacenter.manager.qa;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.user.adapter.RecordAdapter;
import com.tencent.reading.user.model.UserDetailInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;

/**
 * Q&A list presenter. Its data comes from QaDataSupplier through createSupplier.
 */
public final class MediaQAPresenter extends BaseMediaChannel {
    @Override
    protected SecondScreenSupplier getDataSupplier() {
        // Returns null because the supplier is built in createSupplier instead.
        return null;
    }

    public MediaQAPresenter(ChannelContext channelContext) {
        super(channelContext);
    }

    @Override
    public QaDataSupplier createSupplier() {
        return new QaDataSupplier(getChannelContext());
    }

    @Override
    public MediaQAContentView createFormatter() {
        return new MediaQAContentView(getContext(), getChannelContext().getChannelSource());
    }

    @Override
    public void onDataLoaded(Object data) {
        onDetailLoaded((UserDetailInfo) data);
    }

    public void onDetailLoaded(final UserDetailInfo userDetailInfo) {
        // The update is posted through the presenter's handler, not applied on the calling thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (DisplayUtils.isDebug()) {
                    // This log entry is only written in debug builds.
                    LogUploader.debug("频道请求记录", "刷新数据开始处理 " + MediaQAPresenter.this.getChannelId());
                }
                ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).getListView().setFootViewAddMore(true, userDetailInfo.bnext == 1, false);
                ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).setItems(userDetailInfo.getRecordList());
                // A null list and an empty list both show the empty view, after setItems has
                // already passed that list to the adapter.
                if (userDetailInfo.getRecordList() == null || userDetailInfo.getRecordList().size() == 0) {
                    ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).showEmptyView();
                } else {
                    ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).showContentView();
                }
            }
        });
    }

    @Override
    public void onError(Throwable th) {
        super.onError(th);
        // The base error handling runs first, then the footer and error view are updated on the UI
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).getListView().setFootViewAddMore(true, false, false);
                ((MediaQAContentView) MediaQAPresenter.this.getFormatter()).showNetworkError();
            }
        });
    }

    /**
     * Assumes the formatter is the MediaQAContentView from createFormatter; any other type would
     * fail the cast.
     */
    public RecordAdapter getRecordAdapter() {
        return ((MediaQAContentView) getFormatter()).getRecordAdapter();
    }
}
