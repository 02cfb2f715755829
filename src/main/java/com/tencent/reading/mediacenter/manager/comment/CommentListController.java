/*
 * Ties a comment channel together: it creates a CommentDataSupplier as its data source and a
 * CommentChannelController as its formatter, both from the ChannelContext it was built with.
 * Loaded UserDetailInfo arrives through onDataLoaded, which posts to the handler. There it updates
 * the footer, the list, and the empty or content state. When the result code marks the login as
 * lost, it sends the user to the login screen. Errors switch the footer off and show the error
 * view on the UI thread. The getters at the end reach into the formatter, so they need it to
 * exist.
 */
package com.tencent.reading.mediacenter.manager.comment;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.SecondScreenSupplier;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.CommentChannelController;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.user.adapter.UserAdapter;
import com.tencent.reading.user.model.UserDetailInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

public final class CommentListController extends BaseMediaChannel {
    public CommentListController(ChannelContext listContext) {
        super(listContext);
    }

    @Override
    public DataSource createSupplier() {
        return createControllerListener();
    }

    @Override
    public ChannelPresenter createFormatter() {
        return createCommentFormatter();
    }

    @Override
    public void onDataLoaded(Object data) {
        // The raw result must be a UserDetailInfo; anything else throws ClassCastException before
        // the work is posted.
        onDataLoaded((UserDetailInfo) data);
    }

    public CommentDataSupplier createControllerListener() {
        return new CommentDataSupplier((ChannelContext) getListContext());
    }

    public CommentChannelController createCommentFormatter() {
        return new CommentChannelController(getContext(), ((ChannelContext)getListContext()).getChannelInfo());
    }

    public void onDataLoaded(final UserDetailInfo detailInfo) {
        // The view updates are posted to the handler, so they run on the handler's thread after
        // the current message, whatever thread delivered the data.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The log line is written only when DisplayUtils reports debug mode.
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("频道请求记录","刷新数据开始处理 " + getChannelId());
                }
                // Without a formatter the data is dropped and not retried. Otherwise the footer
                // offers more only when bnext is 1. The empty view appears only for a first page
                // that has no records and bnext other than 1; a first page with zero records and
                // bnext 1, for example, still shows content.
                if (getFormatter() == null) {
                    return;
                }
                ((CommentChannelController)getFormatter()).getListView().setFootViewAddMore(true,detailInfo.bnext == 1, false);
                ((CommentChannelController)getFormatter()).setDataList(detailInfo.getRecordList());
                //List completely empty
                if (detailInfo.firstPage && (detailInfo.getRecordList() == null || detailInfo.getRecordList().size() == 0) && detailInfo.bnext != 1) {
                    ((CommentChannelController)getFormatter()).showEmptyView();
                } else {
                    ((CommentChannelController)getFormatter()).showContent();
                }
                // Login no longer valid: close the page
                if (!isResultValid(detailInfo)) {
                    // Only BaseActivity and BaseBizActivity hosts are closed; any other context
                    // stays open while the login screen starts.
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).quitActivity();
                    } else if (getContext() instanceof BaseBizActivity) {
                        ((BaseBizActivity) getContext()).quitActivity();
                    }
                }
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        // The base handling runs first on the caller's thread, and the footer and error view
        // changes are then queued to the UI thread.
        super.onError(t);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CommentChannelController)getFormatter()).getListView().setFootViewAddMore(true,false,false);
                ((CommentChannelController)getFormatter()).showError();
            }
        });
    }

    /**
     * A ret of -1 or -2 sets the logged-out flag and opens the login screen before returning
     * false. Any other ret, 0 included, counts as valid and has no side effects.
     */
    private boolean isResultValid(UserDetailInfo detailInfo) {
        if (detailInfo.getRet() == -1 || detailInfo.getRet() == -2) {
            AccountManager.setLoggedOut(true);
            LoginActivity.startLoginActivity(getContext(), true);
            return false;
        }
        return true;
    }

    /**
     * setCoverView and the getters below cast getFormatter() to CommentChannelController, so they
     * must be called after the formatter has been created.
     */
    public void setCoverView(BasePersonCenterCoverView coverView) {
        ((CommentChannelController) getFormatter()).setCoverView(coverView);
    }

    @Override
    protected SecondScreenSupplier getDataSupplier() {
        // This channel has no second-screen supplier, so null is returned.
        return null;
    }

    public PullRefreshListView getListView() {
        return ((CommentChannelController) getFormatter()).getListView();
    }

    public UserAdapter getUserAdapter() {
        return ((CommentChannelController) getFormatter()).getUserAccount();
    }

    public RssContentView getContentView2() {
        return ((CommentChannelController) getFormatter()).getContentItem();
    }

}
