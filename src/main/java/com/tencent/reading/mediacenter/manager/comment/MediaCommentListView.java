/*
 * Formats a media-center comment list. It sets up a pull-refresh list with a blank header and a
 * footer, fills it through a UserAdapter, and shows an empty view whose text and button depend on
 * whether the cover is shown. init must run first: it assigns the listeners, holder, handler and
 * list, then creates the adapter, the event bindings, the footer listener, a CommentManager and a
 * CommentActionHelper in that order. Comment and agree events update the adapter and set
 * dataChanged, which refreshIfChanged later uses to redraw once. Page lifecycle calls are
 * forwarded to the CommentManager, and onPageDestroy releases it and the touch helper.
 */
package com.tencent.reading.mediacenter.manager.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.comment.manager.CommentManager;
import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.module.home.main.HomeContentManager.StickCallback;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.user.adapter.UserAdapter;
import com.tencent.reading.user.view.CommentActionHelper;
import com.tencent.reading.user.view.RecordView;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.readingplus.R;

import java.util.List;

import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MediaCommentListView<T extends RssContentView> extends BaseMediaCoverFormatter<T>{

    private boolean loading = false;
    /**
     * Set by comment and agree events. refreshIfChanged clears it only when it redraws, so it
     * stays set while no adapter exists.
     */
    private boolean dataChanged = false;
    /**
     * Becomes true after the first handleMessage, even if that call throws, and nothing here
     * resets it to false.
     */
    private volatile boolean messageHandled = false;
    private UserAdapter userAdapter;
    private CommentManager commentManager;
    private CommentActionHelper touchHandler;

    public MediaCommentListView(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    @Override
    public void init(Intent i, ContentHolder<? extends RssContentView> holder,
                     ChannelListAdapter.ScrollListener scrollListener,
                     RssContentView.RssContentListener parentCallback, StickCallback callback) {
        this.scrollListener = scrollListener;
        contentListener = parentCallback;
        intent = i;
        stickCallback = callback;

        // With no holder, holderData keeps whatever value it already had, and a new empty
        // ContentHolder receives that value.
        if (holder != null) {
            holderData = holder.getData();
        }

        if (holder != null) {
            contentHolder = (ContentHolder<RssContentView>) holder;
        } else {
            contentHolder = new ContentHolder<>();
        }

        contentHolder.setData(holderData);
        coverShown = contentHolder.isCoverShown();

        // new Handler() binds to the looper of the thread calling init; the footer callback posts
        // its view changes through it.
        handler = new Handler();
        // setupListView must come before createUserAdapter, which hands listView to the adapter.
        // bindEventsIfReady then finds both set.
        setupListView();
        createUserAdapter();
        bindEventsIfReady();
        setupFootListener();
        initViews();
        // Both helpers take the list and the adapter, so they are created last. The touch helper
        // gets 3 when the cover is shown and 1 otherwise.
        commentManager = new CommentManager(listView, userAdapter);
        touchHandler = new CommentActionHelper(listView, userAdapter, coverShown ? 3 : 1);
    }

    @Override
    public void setupFootListener() {
        super.setupFootListener();
        // Item clicks are cleared, so the footer click set below is the list's only click handler
        // here.
        listView.setOnItemClickListener(null);
        listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // The footer load runs on TaskExecutor with the extra argument 3. With no loader,
                // the handler turns the footer's load-more off and, on a
                // DoublyPullRefreshListView, starts a refresh instead.
                TaskExecutor.execute(new NamedTask("RssGeneralCotentFormater_initListener") {
                    @Override
                    public void run() {
                        if (loader != null) {
                            loader.loadMore(1, "refresh_footer");
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setFootViewAddMore(true, false, false);
                                    if (listView instanceof DoublyPullRefreshListView) {
                                        ((DoublyPullRefreshListView) listView).startRefresh(false, true);
                                    }
                                }
                            });
                        }
                    }
                }, 3);
            }
        });
    }


    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void setupListView() {
        super.setupListView();

        // A blank view in the default media background is added as the list header. The list's own
        // header and search header are then switched off, and a 2-pixel divider is set.
        customView = new View(context);
        customView.setBackgroundResource(R.color.media_background_default_color);

        listView.addHeaderView(customView);
        listView.setHasHeader(false);
        listView.setHasSearchHeader(false);
        listView.setHasFooter(true);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.user_message_list_divider_bg_color)));
        listView.setDividerHeight(2);
        listView.setSelector(R.color.none_color);
        // Both this field and the isAutoLoadEnabled override below report auto-loading as off.
        autoLoadEnabled = false;
    }

    @Override
    public void bindEventsIfReady() {
        // Binding needs both the list and the adapter. init calls this right after
        // createUserAdapter, so the check passes there.
        if (listView != null && userAdapter != null) {
            bindReportAndSubscribe();
        }
    }

    @Override
    public void createUserAdapter() {
        // The adapter's empty callback shows this view's empty state, and the adapter is attached
        // to listView at once.
        userAdapter = new UserAdapter(listView, coverShown);
        userAdapter.setEmptyListener(new UserAdapter.EmptyListener() {
            @Override
            public void onEmpty() {
                showEmptyView();
            }
        });
        userAdapter.setViewType(RecordView.TYPE_COMMENT);
        listView.setAdapter(userAdapter);
    }

    public UserAdapter getUserAdapter() {
        return userAdapter;
    }

    @Override
    public void handleMessage(ChannelListHolder holder, Message msg) {
        try {
            super.handleMessage(holder, msg);
        } finally {
            // The finally block marks the message handled even when the base handler throws.
            messageHandled = true;
        }
    }

    @Override
    public boolean handleMessageWithResult(ChannelListHolder holder, int loadMode, Message msg) {
        return super.handleMessageWithResult(holder, loadMode, msg);
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public void onRelease() {
        // Adapter resources are released before the base release runs.
        if (userAdapter != null) {
            //releases the resources
            userAdapter.release();
        }
        super.onRelease();
    }

    @Override
    public void setDataList(List list) {
        // Without an adapter, a new list is ignored rather than stored for later.
        if (userAdapter != null) {
            userAdapter.setList(list);
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyAdapterChanged() {
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshIfChanged() {
        // The flag is cleared only when an adapter exists, so a change seen earlier is kept for a
        // later call.
        if (dataChanged) {
            if (userAdapter != null) {
                dataChanged = false;
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    private void bindReportAndSubscribe() {
        //bind report
        ReportActions.subscribeReportEvents(listView, new Action1() {
            @Override
            public void call(Object o) {
                onCommentEvent((CommentEvent) o);
            }

            public void onCommentEvent(CommentEvent event) {
                dataChanged = true;
                userAdapter.handleCommentEvent(event);
            }
        });

        //bind agree
        EventBus.getInstance().observe(CommentAgreeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<CommentAgreeEvent>bindView(listView))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onAgreeEvent((CommentAgreeEvent) o);
                    }

                    public void onAgreeEvent(CommentAgreeEvent event) {
                        dataChanged = true;
                        userAdapter.handleAgreeEvent(event);
                    }
                });
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The tip text is set only when the empty layout exists. The go-to button is bound only
        // when the cover is not shown.
        if (emptyView != null && emptyView.getEmptyLayout() != null) {
            ((TextView)emptyView.getEmptyLayout().findViewById(R.id.tips)).setText(getEmptyText());
            if (!coverShown) {
                bindGotoButton(emptyView.getEmptyLayout());
            }
        }
    }

    public String getEmptyText() {
        if(coverShown) {
            return "TA还没发过内容哦";
        } else {
            return "你还没有写过任何评论";
        }
    }

    protected void bindGotoButton(View parentView) {
        TextView button = (TextView) parentView.findViewById(R.id.goto_splash);
        // Layouts without the goto_splash view are left unchanged, and the button stays in its
        // default state.
        if (button != null) {
            button.setText("快去转转");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReadingTab();
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    private void gotoReadingTab() {
            // The fixed route is started through Router only when a context exists.
            if (context != null) {
                Router.buildRequestFromString(context, "qnreading://tab_reading?tab=kuaibao&chlid=daily_timeline").start();
            }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // Touches go to the helper only, and the base dispatch is not called. After onPageDestroy
        // nulls the helper, touches are ignored.
        if (touchHandler != null) {
            touchHandler.onTouchEvent(event);
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        if (commentManager != null) {
            commentManager.resume();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (commentManager != null) {
            commentManager.start();
        }
    }

    @Override
    public void onPageDestroy() {
        // Both helpers are released and then nulled, so later lifecycle and touch calls skip them
        // through their null checks.
        super.onPageDestroy();
        if (commentManager != null) {
            commentManager.destroy();
            commentManager = null;
        }
        if (touchHandler != null) {
            touchHandler.dismiss();
            touchHandler = null;
        }
    }
}
