/*
 * Shows the user's system messages in a pull-to-refresh list. The first page comes from the
 * server, or from a per-user cache when the request fails or returns a non-zero ret, and locally
 * stored messages are put ahead of it. Later pages are fetched with lastMsgId as the cursor, and
 * the load-more footer is offered only while the server's anymore flag is "1". Responses come back
 * through onHttpRecvOK and onHttpRecvError, which branch on the request tag. First-page results
 * are handled on a background task that posts its view changes to the UI thread. Leaving the
 * screen clears the system-message red dot and posts a refresh event.
 */
package com.tencent.reading.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.cache.SystemMsgCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.event.RefreshRedDotEvent;
import com.tencent.reading.model.pojo.SystemMsg;
import com.tencent.reading.model.pojo.SystemMsgListResult;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rose.RoseCommentOnLiveActivity;
import com.tencent.reading.rose.data.RoseLiveCommentItem;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.user.adapter.SystemMsgAdapter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;

public class UserSystemMessageActivity extends BaseActivity {

    private PullRefreshListView listView;

    private SystemMsgAdapter adapter;

    private TitleBar titleBar;

    private PullToRefreshFrameLayout frameLayout;

    private ViewGroup rootView;

    /**
     * Paging flag from the latest response; only "1", ignoring case and surrounding spaces, lets
     * the footer offer more messages.
     */
    private String anymore = "";

    private String objId = "";

    /**
     * Cursor sent with a load-more request; loadSystemMsgs("") clears it, and
     * checkAndUpdateLastMsgId sets it from each accepted page.
     */
    private String lastMsgId = "";

    private boolean hasReported = false;

    private String reportExtra = "";

    public int listSize = 0;

    /**
     * Placeholder shown as a list footer when the first page has no messages; it is inflated once
     * and then reused.
     */
    private View emptyView = null;

    /**
     * Cursor held back when a fresh load clears lastMsgId, so it can be restored if cached data
     * turns up while the list already shows items.
     */
    private String savedLastMsgId = "";

    private void initView() {
        this.rootView = (ViewGroup) findViewById(R.id.user_message_root);
        this.frameLayout = (PullToRefreshFrameLayout) findViewById(R.id.my_frame_layout);
        // State 3 is also set by the retry button after it starts a reload, so the first load
        // begins in the same state as a retry.
        this.frameLayout.setViewState(3);
        this.titleBar = (TitleBar) findViewById(R.id.title_bar_outside);
        this.titleBar.setTitleText(getResources().getString(R.string.user_center_notify_message));
        this.listView = (PullRefreshListView) findViewById(R.id.timeline_list);
        this.listView.setRefreshStr(getResources().getString(R.string.pull_refresh_updating));
        this.listView.setSelector(R.drawable.translucent_background);
        this.listView.setDivider(getResources().getDrawable(R.drawable.user_detail_list_divider));
        this.listView.setDividerHeight(DisplayUtils.dp2px(0.5f));
        this.adapter = new SystemMsgAdapter(this, this.listView);
        this.listView.setAdapter(this.adapter);
        ImmersiveUtils.adjustTitleBar(this.titleBar, this, 0);
    }

    private void initListener() {
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSystemMessageActivity.this.quitActivity();
            }
        });
        this.titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSystemMessageActivity.this.listView != null) {
                    // A zero-distance smooth scroll halts any scroll in progress, so the jump to
                    // the first row is not overridden.
                    UserSystemMessageActivity.this.listView.smoothScrollBy(0, 0);
                    UserSystemMessageActivity.this.listView.setSelection(0);
                }
            }
        });
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // The footer click requests the page after the last accepted message.
                UserSystemMessageActivity.this.loadSystemMsgs(UserSystemMessageActivity.this.lastMsgId);
            }
        });
        this.listView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(boolean dummy, String dummy2, boolean doRefreshFlag) {
                // A pull refresh always reloads the first page; the callback's arguments are
                // ignored.
                UserSystemMessageActivity.this.loadSystemMsgs("");
            }
        });
        this.frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSystemMessageActivity.this.loadSystemMsgs("");
                UserSystemMessageActivity.this.frameLayout.setViewState(3);
            }
        });
    }

    /**
     * Called on a background task by both the server and cache paths, so every view change inside
     * is posted to the UI thread. When isLocalData is true, result may be null or empty; on the
     * server path it has already been read in onHttpRecvOK.
     */
    public void handleFirstSystemMsgPage(final SystemMsgListResult result, boolean isLocalData) {
        if (isLocalData) {
            // Cached data must not replace a list that already has items; the cursor cleared by
            // the fresh load is put back instead, so load-more continues from where the list ends.
            if (this.adapter != null && this.adapter.getCount() > 0) {
                this.lastMsgId = this.savedLastMsgId;
                return;
            }
        }
        // An empty or missing cache shows state 2, the same state set when a request is cancelled.
        if (isLocalData && (result == null || result.getMsgs().size() <= 0)) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    UserSystemMessageActivity.this.frameLayout.setViewState(2);
                }
            });
        } else {
            this.anymore = result.getAnymore();
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Local messages are inserted at the front of the result's own list, which
                    // changes the list that handleFirstSystemMsgPageFromServer later saves to the
                    // cache.
                    List<SystemMsg> localMsgs = ConfigManager.getInstance().getLocalSystemMsgs();
                    int localCount = localMsgs.size();
                    if (localCount > 0) {
                        result.getMsgs().addAll(0, localMsgs);
                    }
                    if (result.getMsgs().size() > 0) {
                        UserSystemMessageActivity.this.frameLayout.setViewState(0);
                        UserSystemMessageActivity.this.adapter.setData(result.getMsgs());
                        UserSystemMessageActivity.this.adapter.notifyDataSetChanged();
                        // More pages are offered only if the server says so and the cursor
                        // actually moved. The local count is passed so the index is shifted past
                        // the prepended entries.
                        if (UserSystemMessageActivity.this.anymore != null && UserSystemMessageActivity.this.anymore.trim().equalsIgnoreCase("1") && UserSystemMessageActivity.this.checkAndUpdateLastMsgId(result.getMsgs(), localCount)) {
                            UserSystemMessageActivity.this.listView.setFootViewAddMore(true, true, false);
                        } else {
                            UserSystemMessageActivity.this.listView.setFootViewAddMore(true, false, false);
                        }
                    } else {
                        // With neither server nor local messages, the normal content state is kept
                        // and the empty placeholder is added as a footer.
                        UserSystemMessageActivity.this.frameLayout.setViewState(0);
                        UserSystemMessageActivity.this.listView.setFootViewAddMore(true, false, false);
                        UserSystemMessageActivity.this.onAllItemsRemoved();
                    }
                }
            });
        }
    }

    private void loadSystemMsgs(String msgId) {
        // an empty id means a fresh load from the first page
        if (StringUtils.isEmpty((CharSequence) msgId)) {
            // The old cursor is kept in savedLastMsgId before clearing, for the case where the
            // cached page is later ignored.
            this.savedLastMsgId = this.lastMsgId;
            this.lastMsgId = "";
        }
        // The placeholder was added by onAllItemsRemoved; removing it before each load stops it
        // from staying under newly loaded rows.
        if (this.emptyView != null) {
            // The empty placeholder is a list footer. It is taken off and the regular footer made
            // visible again before any load.
            this.listView.removeFooterView(this.emptyView);
            this.listView.getFootView().setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty((CharSequence) msgId)) {
            // A fresh load jumps back to the top, and msgId becomes an empty string so the request
            // always gets an empty cursor for the first page.
            this.listView.setSelection(0);
            msgId = "";
        }
        TaskExecutor.sendRequest(NewsApiRequests.getInstance().getSystemMsgListRequest(msgId), this);
    }

    @Override
    public String getBossPageId() {
        return "36";
    }

    /**
     * The cache is keyed by the logged-in user's uin, or by an empty string when no user info is
     * present. The load runs off the UI thread and is then handed to handleFirstSystemMsgPage as
     * local data.
     */
    public void handleFirstSystemMsgPageFromCache() {
        TaskExecutor.execute(new NamedTask("UserSystemMessageActivity_handleFirstSystemMsgPageFromCache") {
            @Override
            public void run() {
                UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                String str = userInfo != null ? userInfo.getUin() : "";
                SystemMsgListResult result = new SystemMsgCache(str).load();
                UserSystemMessageActivity.this.handleFirstSystemMsgPage(result, true);
            }
        }, 3);
    }

    /**
     * The height is computed only when the view is first inflated, from the title bar's height at
     * that moment. The footer is added on every call; only loadSystemMsgs removes it.
     */
    public void onAllItemsRemoved() {
        // The load-more footer stays hidden while the placeholder is shown.
        this.listView.getFootView().setVisibility(View.GONE);
        if (this.emptyView == null) {
            this.emptyView = getLayoutInflater().inflate(R.layout.view_stub_empty_layout, null);
            ((TextView) this.emptyView.findViewById(R.id.tips)).setText(R.string.user_center_system_message_empty_text);
            ((ImageView) this.emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.message_blank);
            // The height fills the screen below the title bar.
            this.emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight() - this.titleBar.getHeight()));
        }
        this.listView.addFooterView(this.emptyView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The response is handled in onHttpRecvOK under GET_ROSE_LIVE_COMMENT, which opens the live
     * comment page only when ret is "0".
     */
    public void openLiveCommentPage(String commentid) {
        TaskExecutor.sendRequest(NewsApiRequests.getInstance().getRoseLiveCommentRequest(commentid), this);
    }

    @Override
    public void onBackPressed() {
        quitActivity();
    }

    /**
     * Any cancelled request, including a live-comment request, switches the frame layout to state
     * 2.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        this.frameLayout.setViewState(2);
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errMsg) {
        // A failed first page stops the refresh animation and falls back to the cached copy.
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SYSTEM_MSGLIST)) {
            this.listView.refreshComplete(true);
            handleFirstSystemMsgPageFromCache();
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SYSTEM_MSGLIST_MORE)) {
            // A failed load-more keeps offering more only if the last anymore flag was "1"; the
            // third argument is true here, while the success paths pass false.
            if (this.anymore == null || !this.anymore.trim().equalsIgnoreCase("1")) {
                this.listView.setFootViewAddMore(true, false, true);
            } else {
                this.listView.setFootViewAddMore(true, true, true);
            }
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object httpData) {
        // anymore is overwritten from every list response before its ret is checked, so a failed
        // response can still change whether paging is offered.
        if (httpRequest != null && httpRequest.getTag() != null) {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SYSTEM_MSGLIST)) {
                SystemMsgListResult result = (SystemMsgListResult) httpData;
                this.anymore = result.getAnymore();
                this.listView.refreshComplete(true);
                // A ret other than "0" is treated like a network error for the first page and
                // falls back to the cache.
                if (result.getRet().trim().equalsIgnoreCase("0")) {
                    handleFirstSystemMsgPageFromServer(result);
                } else {
                    handleFirstSystemMsgPageFromCache();
                }
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_SYSTEM_MSGLIST_MORE)) {
                SystemMsgListResult result2 = (SystemMsgListResult) httpData;
                this.anymore = result2.getAnymore();
                this.listView.refreshComplete(true);
                if (result2.getRet().trim().equalsIgnoreCase("0")) {
                    this.frameLayout.setViewState(0);
                    List<SystemMsg> msgs = result2.getMsgs();
                    // An empty page, or one whose last id equals the current cursor, adds nothing
                    // and stops paging, so the same page is not appended twice.
                    if (msgs == null || msgs.size() <= 0 || !checkAndUpdateLastMsgId(msgs, 0)) {
                        this.adapter.notifyDataSetChanged();
                        this.listView.setFootViewAddMore(true, false, false);
                    } else {
                        // New messages are appended after the existing rows; the cursor was
                        // already advanced by the check above.
                        this.adapter.addData(msgs);
                        if (this.anymore != null && this.anymore.trim().equalsIgnoreCase("1")) {
                            this.listView.setFootViewAddMore(true, true, false);
                        } else {
                            this.listView.setFootViewAddMore(true, false, false);
                        }
                        this.adapter.notifyDataSetChanged();
                    }
                } else {
                    // A load-more response with a non-zero ret switches the whole frame to state 2
                    // rather than only changing the footer.
                    this.frameLayout.setViewState(2);
                }
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ROSE_LIVE_COMMENT) && httpData != null && (httpData instanceof RoseLiveCommentItem)) {
                RoseLiveCommentItem item = (RoseLiveCommentItem) httpData;
                if ("0".equals(item.getRet())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole item is passed to the next activity as a Serializable extra under
                    // "rose_live_detail_data".
                    bundle.putSerializable("rose_live_detail_data", item);
                    intent.putExtras(bundle);
                    intent.setClass(this, RoseCommentOnLiveActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_center_message);
        initView();
        initListener();
        // The first load always goes to the server; the cache is read only if that load fails.
        loadSystemMsgs("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowNetTipToast() {
        return true;
    }

    @Override
    public void quitActivity() {
        // The back key and the title bar's left button both end here, so the red dot is cleared
        // and the refresh event posted on either exit.
        ConfigManager.getInstance().clearSystemMsgRedDot();
        EventBus.getInstance().post(new RefreshRedDotEvent(UserSystemMessageActivity.class, 2));
        super.quitActivity();
    }

    // Remembers the id of the last server message; false if it is missing or unchanged.
    private boolean checkAndUpdateLastMsgId(List<SystemMsg> list, int listSizeBeforeLoad) {
        if (list == null || list.size() == 0) {
            return false;
        }
        // Reads index size minus listSizeBeforeLoad minus one; with 0, as on the load-more path,
        // that is the last entry. An empty msg_id, or one equal to the current cursor, leaves
        // lastMsgId unchanged and returns false.
        SystemMsg systemMsg = list.get((list.size() - listSizeBeforeLoad) - 1);
        if (systemMsg != null) {
            String msgId = systemMsg.getMsg_id();
            if (!msgId.equals("") && !msgId.equals(this.lastMsgId)) {
                this.lastMsgId = msgId;
                return true;
            }
        }
        return false;
    }

    /**
     * The page is rendered first and then saved to the per-user cache, but only when a non-empty
     * uin is available. Logged-out sessions therefore never write a cache entry.
     */
    public void handleFirstSystemMsgPageFromServer(final SystemMsgListResult systemMsgListResult) {
        TaskExecutor.execute(new NamedTask("UserSystemMessageActivity_handleFirstSystemMsgPageFromServer") {
            @Override
            public void run() {
                String str;
                UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    str = userInfo.getUin();
                } else {
                    str = "";
                }
                UserSystemMessageActivity.this.handleFirstSystemMsgPage(systemMsgListResult, false);
                if (!StringUtils.isEmpty((CharSequence) str) && systemMsgListResult != null) {
                    SystemMsgCache systemMsgCache = new SystemMsgCache(str);
                    systemMsgCache.setData(systemMsgListResult);
                    systemMsgCache.save();
                }
            }
        }, 3);
    }
}
