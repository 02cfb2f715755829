/*
 * Formats a Q&A list. It replaces the base adapter with a RecordAdapter in TYPE_QA mode and
 * attaches a CommentPresenter to the same list. init has to run first: it sets the shared fields
 * and the Handler, builds the list view, adapter, listeners and presenter in that order, and only
 * then creates the CommentPresenter, which needs both the list and the adapter. setItems replaces
 * the adapter's records. Footer clicks request more through loadController, and ClassEvent bus
 * events refresh the adapter while the list view is attached. Resume, pause and destroy are
 * forwarded to the CommentPresenter.
 */
package com.tencent.reading.mediacenter.manager.qa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.reading.comment.presenter.CommentPresenter;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.user.adapter.RecordAdapter;
import com.tencent.reading.user.view.RecordView;
import com.tencent.readingplus.R;

import java.util.List;

import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MediaQAContentView<T extends RssContentView> extends BaseMediaCoverFormatter<T> {
    private CommentPresenter commentPresenter;
    /**
     * Set to true after every handleData call, including one that throws.
     */
    private volatile boolean handled;
    private boolean pendingFlag;
    private RecordAdapter recordAdapter;

    @Override
    public void onCleared() {
    }

    @Override
    public void onSubTagSelected(String str) {
    }

    public MediaQAContentView(Context context, ChannelSource channelSource) {
        super(context, channelSource);
        this.pendingFlag = false;
        this.handled = false;
    }

    @Override
    public void init(Intent intent, ContentHolder<? extends RssContentView> contentHolder, ChannelListAdapter.ScrollListener scrollListener, RssContentView.RssContentListener rssContentListener, HomeContentManager.StickCallback stickCallback) {
        this.scrollListener = scrollListener;
        this.contentListener = rssContentListener;
        this.intent = intent;
        this.stickCallback = stickCallback;
        // The channel is taken from the holder only when a holder is given; otherwise the new
        // holder is bound to whatever channel the field already holds.
        if (contentHolder != null) {
            this.channel = contentHolder.getChannel();
        }
        if (contentHolder != null) {
            this.holder = (ContentHolder<RssContentView>) contentHolder;
        } else {
            this.holder = new ContentHolder<>();
        }
        // Read before initAdapter, which passes it to the RecordAdapter.
        this.coverShown = this.holder.isCoverShown();
        this.holder.bindChannel(this.channel);
        // The Handler uses the Looper of the thread that calls init; the footer fallback posts
        // view updates through it.
        this.handler = new Handler();
        initListView();
        initAdapter();
        initListeners();
        initPresenter();
        // Created last because it needs both listView and the recordAdapter built by initAdapter.
        this.commentPresenter = new CommentPresenter(this.listView, this.recordAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Row clicks are switched off for this list.
        this.listView.setOnItemClickListener(null);
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // The load-more request runs as a background task, not on the click's thread.
                TaskExecutor.execute(new NamedTask("RssGeneralCotentFormater_initListener") {
                    @Override
                    public void run() {
                        if (MediaQAContentView.this.loadController != null) {
                            MediaQAContentView.this.loadController.loadMore(1, "refresh_footer");
                        } else {
                            // With no load controller, the footer is reset to show no further
                            // items. This is posted through the handler so the view is not touched
                            // from the task thread.
                            MediaQAContentView.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MediaQAContentView.this.listView.setFootViewAddMore(true, false, false);
                                    if (MediaQAContentView.this.listView instanceof DoublyPullRefreshListView) {
                                        ((DoublyPullRefreshListView) MediaQAContentView.this.listView).showFootLoading(false, true);
                                    }
                                }
                            });
                        }
                    }
                }, 3);
            }
        });
        // bindView ends the subscription when the list view detaches. observeOn keeps
        // notifyDataSetChanged on the main thread whatever thread posts the event.
        EventBus.getInstance().observe(ClassEvent.class).compose(RxLifecycleAndroid.bindView(this.listView)).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1) new Action1<ClassEvent>() {
            public void onClassEvent(ClassEvent classEvent) {
                if (MediaQAContentView.this.recordAdapter != null) {
                    MediaQAContentView.this.recordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void call(ClassEvent classEvent) {
                onClassEvent(classEvent);
            }
        });
    }

    @Override
    public void initListView() {
        super.initListView();
        // A plain view with the default media background is added as the first list header.
        this.customView = new View(this.context);
        this.customView.setBackgroundResource(R.color.media_background_default_color);
        this.listView.addHeaderView(this.customView);
        this.listView.setHasHeader(false);
        this.listView.setHasSearchHeader(false);
        this.listView.setHasFooter(true);
        this.listView.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.user_message_list_divider_bg_color)));
        this.listView.setDividerHeight(2);
        this.headerEnabled = false;
    }

    @Override
    public void initAdapter() {
        this.recordAdapter = new RecordAdapter(this.listView, this.coverShown);
        // A retry from the adapter reloads all of the list's data.
        this.recordAdapter.setRetryListener(new RecordAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                MediaQAContentView.this.reloadData();
            }
        });
        // Must be set before the adapter is attached so rows are built as Q&A records.
        this.recordAdapter.setItemType(RecordView.TYPE_QA);
        this.listView.setAdapter(this.recordAdapter);
    }

    public RecordAdapter getRecordAdapter() {
        return this.recordAdapter;
    }

    @Override
    public void handleData(ChannelListHolder channelListHolder, Message message) {
        try {
            super.handleData(channelListHolder, message);
        } finally {
            this.handled = true;
        }
    }

    @Override
    public boolean handleMessage(ChannelListHolder channelListHolder, int i, Message message) {
        return super.handleMessage(channelListHolder, i, message);
    }

    @Override
    public void release() {
        RecordAdapter recordAdapter = this.recordAdapter;
        if (recordAdapter != null) {
            // Records are cleared before the base release runs.
            recordAdapter.clearRecords();
        }
        super.release();
    }

    @Override
    public void setItems(List list) {
        // Calls made before initAdapter are ignored.
        RecordAdapter recordAdapter = this.recordAdapter;
        if (recordAdapter != null) {
            recordAdapter.setRecords(list);
            this.recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentPresenter commentPresenter = this.commentPresenter;
        if (commentPresenter != null) {
            commentPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        // Only the comment presenter is paused here; the base class's onPause is not called.
        CommentPresenter commentPresenter = this.commentPresenter;
        if (commentPresenter != null) {
            commentPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommentPresenter commentPresenter = this.commentPresenter;
        if (commentPresenter != null) {
            commentPresenter.onDestroy();
            // Nulled so that later resume or pause calls skip the destroyed presenter.
            this.commentPresenter = null;
        }
    }

    @Override
    public void refreshData() {
        RecordAdapter recordAdapter = this.recordAdapter;
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean canLoadMore() {
        // Automatic load-more is off; more pages come only from the footer click handler.
        return false;
    }
}
