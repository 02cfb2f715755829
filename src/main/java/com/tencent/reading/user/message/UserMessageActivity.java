/*
 * Hosts the user's list of comment messages as the view half of a presenter pair. onCreate reads
 * any push extras, builds the list, its header and its listeners, then starts
 * UserMessagePresenter, which calls back into showFirstPage, addDataList, showEmptyView and the
 * footer and state setters. Pull-to-refresh, the retry button and the footer click go to the
 * presenter's reload and loadNextPage. The push fields reach the presenter through getFrom,
 * getPushId and getPushSystem, and pushPending limits the push source to one request. A push
 * delivered to a live instance arrives through onNewIntent.
 */
package com.tencent.reading.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.event.RefreshRedDotEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.user.activity.UserSystemMessageActivity;
import com.tencent.reading.user.adapter.UserMessageAdapter;
import com.tencent.reading.user.view.CommentActionHelper;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.framework.base.PageLifecycle;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * The presenter casts its view back to this class for login, logout and lifecycle binding, so it
 * only works with an instance created through onCreate.
 */
public class UserMessageActivity extends NavActivity implements UserMessageContract.View, PageLifecycle {

    private UserMessagePresenter presenter;

    private ViewGroup rootView;
    private TitleBar titleBar;
    private PullToRefreshFrameLayout refreshLayout;
    private PullRefreshListView listView;
    private UserMessageAdapter messageAdapter;

    private CommentHelper commentHelper;
    private CommentActionHelper touchHelper;

    private View emptyView = null;

    /**
     * These are filled from push extras in parseIntent or onNewIntent and stay empty on a normal
     * open. pushId and pushSystem become null if their extras are absent.
     */
    public String newFrom = "";  // 来源
    public String pushId = ""; // 消息Id
    public String pushSystem = "";

    /**
     * While true, getFrom returns null. It is set false when a push is parsed and set back to true
     * by the first getFrom, so only one request carries the push source.
     */
    private volatile boolean pushPending = true; // 推送来源字段是否已经读取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push extras must be parsed before presenter.start, because start immediately calls
        // reload, which reads getFrom, getPushId and getPushSystem.
        parseIntent();
        setContentView(R.layout.activity_user_center_message);
        presenter = new UserMessagePresenter(this, new UserMessageModel());
        // Views and listeners exist before start, so the presenter's callbacks find a non-null
        // list and adapter.
        initViews();
        initListeners();
        presenter.start();
    }

    private void parseIntent() {
        // Any failure while reading extras or reporting is swallowed, so the page still opens.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }

            Properties properties = null;
            if (intent.getBooleanExtra("key_from_msg_push", false)) {
                newFrom = "push";
                pushSystem = intent.getStringExtra("pushsystem");
                pushId = intent.getStringExtra("push_seq_num");
                properties = buildPushProperties();
                LogUploader.debug("MsgPush", "pushFrom = " + pushSystem + " pushSeq = " + pushId);
            }

            // properties is only non-null on the push path, so the click report, the source mark
            // and the clearing of pushPending happen only for push launches.
            if (properties != null) {
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_message_push_click_notification", properties);
                AppBackUtils.markSource("msg_push");
                pushPending = false;
            }
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     * key_from_msg_push is the flag parseIntent checks to treat the launch as a push. This class
     * does not read the channel, detail or otherinfo extras.
     */
    public static void startUserMessageActivity(String channelId, String pushServiceId, String pushSeq, String otherInfo, String pushSystem) {

        Intent notifyIntent = new Intent(Application.getInstance(), UserMessageActivity.class);

        notifyIntent.putExtra("key_from_msg_push", true);
        notifyIntent.putExtra("com.tencent_news_detail_chlid", channelId);
        notifyIntent.putExtra("com.tencent.reading.newsdetail", AppConstants.lastValue);

        // 把所有可能用到的消息体统利用Bundle回传回去
        notifyIntent.putExtra("pushserviceid", pushServiceId);
        notifyIntent.putExtra("pushsystem", pushSystem);
        notifyIntent.putExtra("otherinfo", otherInfo);
        notifyIntent.putExtra("push_seq_num", pushSeq);

        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Application.getInstance().startActivity(notifyIntent);
    }

    @Override
    public String getBossPageId() {
        return "27";
    }

    private void initViews() {
        rootView = (ViewGroup) findViewById(R.id.user_message_root);
        titleBar = (TitleBar) findViewById(R.id.title_bar_outside);

        refreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.my_frame_layout);
        refreshLayout.setViewState(3);
        refreshLayout.setHasTopShadow(false);
        listView = (PullRefreshListView) findViewById(R.id.timeline_list);
        listView.setRefreshStr(getResources().getString(R.string.pull_refresh_updating));
        listView.setSelector(R.drawable.translucent_background);
        listView.setDivider(getResources().getDrawable(R.drawable.user_detail_list_divider));
        listView.setDividerHeight(1);
        messageAdapter = new UserMessageAdapter(this, listView);
        listView.setAdapter(messageAdapter);

        // The notification-entry button is added as a list header, so it scrolls with the
        // messages.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_user_center_notify_message_btn, null);
        RelativeLayout notifyButton = (RelativeLayout) layout.findViewById(R.id.notify_button);
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入通知消息页
                BossReporter.trackEvent(UserMessageActivity.this, "boss_user_message_enter_notify");
                Intent intent = new Intent();
                intent.setClass(UserMessageActivity.this, UserSystemMessageActivity.class);
                startActivity(intent);
            }
        });
        listView.addHeaderView(layout);
        // Red-dot slot 14 is bound to the header's dot image here and released in onDestroy, so
        // the two calls must stay paired.
        ConfigManager.getInstance().registerRedDot(14, layout.findViewById(R.id.user_red_dot_image));

        commentHelper = new CommentHelper(this.listView, this.messageAdapter);
        touchHelper = new CommentActionHelper(this.rootView, this.messageAdapter, 2);

        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    private void initListeners() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });

        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });

        listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                presenter.loadNextPage();
            }
        });

        listView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(boolean isRefreshTask, String newMsgNum, boolean scrollToTop) {
                presenter.reload();
            }
        });

        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });
    }

    private void scrollToTop() {
        if (listView != null) {
            // smoothScrollBy(0, 0) stops any running fling, so leftover scrolling does not undo
            // the jump to position 0.
            listView.smoothScrollBy(0, 0);
            listView.setSelection(0);
        }
    }

    @Override
    protected void onResume() {
        if (commentHelper != null) {
            commentHelper.resume();
        }

        if (messageAdapter != null) {
            // Rebinding on resume refreshes rows whose content may have changed while another page
            // was on top.
            messageAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (commentHelper != null) {
            commentHelper.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (commentHelper != null) {
            commentHelper.destroy();
            commentHelper = null;
        }

        // 无论如何要清除本页面的状态
        ConfigManager.getInstance().unregisterRedDot(14);
        super.onDestroy();
    }

    @Override
    public void quitActivity() {
        // Posts a red-dot refresh for this page before leaving. It then clears mSchemeFrom and may
        // route to the splash screen before the base quit runs.
        EventBus.getInstance().post(new RefreshRedDotEvent(UserMessageActivity.class, 0));

        mSchemeFrom = null;
        backToSplash();
        super.quitActivity();
    }

    @Override
    protected boolean shouldShowNetTipToast() {
        return true;
    }

    @Override
    public boolean listViewHasData() {
        // The presenter uses this to decide whether a cache fallback should leave the rows already
        // on screen untouched.
        return messageAdapter != null && messageAdapter.getCount() > 0;
    }

    @Override
    public void setListViewFooterState(boolean useFooter, boolean hasMore, boolean isError) {
        if (null != listView) {
            listView.setFootViewAddMore(useFooter, hasMore, isError);
        }
    }

    @Override
    public void addDataList(List<Comment[]> ats) {
        if (null != messageAdapter) {
            // Appends a further page below the existing rows, whereas showFirstPage replaces them.
            messageAdapter.appendItems(ats);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFirstPage(List<Comment[]> comments) {
        showState(0);
        if (messageAdapter != null) {
            messageAdapter.setItems(comments);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showState(int state) {
        if (refreshLayout != null) {
            refreshLayout.setViewState(state);
        }
    }

    @Override
    public void showEmptyView() {
        if (listView == null) {
            return;
        }

        if (emptyView == null) {
            // Inflated once and reused on later calls.
            emptyView = getLayoutInflater().inflate(R.layout.view_stub_empty_layout, null);
            ((TextView) emptyView.findViewById(R.id.tips)).setText(R.string.user_center_message_empty_text);
            ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.message_blank);
        }

        // The load-more footer is hidden. The empty view is removed before it is re-added, so
        // repeated calls leave exactly one copy.
        listView.getFootView().setVisibility(View.GONE);

        listView.removeFooterView(emptyView);
        listView.addFooterView(emptyView);
    }

    /**
     * The presenter is created in onCreate with this view, so the contract setter has nothing to
     * do.
     */
    @Override
    public void setPresenter(UserMessageContract.Presenter presenter) {
        // ignore
    }

    @Override
    public String getFrom() {
        // Example: after a push launch the first reload gets "push" and pushPending becomes true,
        // so a later pull-to-refresh sends null.
        if (pushPending) {
            return null;
        }

        pushPending = true;
        return newFrom;
    }

    @Override
    public String getPushId() {
        return pushId;
    }

    @Override
    public String getPushSystem() {
        // A pushSystem of selfPush is still reported in analytics, but the request gets null in
        // its place.
        if ("selfPush".equals(pushSystem)) {
            return null;
        }

        return pushSystem;
    }

    @Override
    public void notifyListViewRefreshComplete() {
        if (listView != null) {
            listView.refreshComplete(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the comment action helper first. Its result is ignored, and normal
        // dispatch always continues.
        if (touchHelper != null) {
            touchHelper.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same path as the title-bar back button, so the red-dot event and the
        // splash fallback also run.
        quitActivity();
    }

    private void backToSplash() {
        // Only when this page is the only one in the task, such as after a launch from a
        // notification, is the splash activity started with fromWhere=msgpush, so quitting leads
        // there.
        if (isOnlyMySelfInStack()) {
            Intent intent = new Intent();
            intent.putExtra("fromWhere", "msgpush");
            SplashActivity.backToSplashActivity(this, intent);
        }
    }

    private Properties buildPushProperties() {
        Properties properties = new PropertiesSafeWrapper();
        // Concatenation turns a null field into the text "null" instead of leaving the property
        // unset. For example, a missing pushsystem extra yields pushFrom=null.
        properties.setProperty("pushFrom", "" + pushSystem);
        properties.setProperty("pushSeq", "" + pushId);
        properties.setProperty("appVersion", "6.1.30");
        return properties;
    }

    /**
     * The new push's source, id and system replace the values parsed in onCreate, for the report
     * and the next getFrom().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Acts only once the views exist. The push fields are replaced and pushPending is
            // cleared, so the next getFrom returns "push". Then the list's immediate update is
            // started and the click is reported.
            if (listView != null) {
                newFrom = "push";
                pushSystem = intent.getStringExtra("pushsystem");
                pushId = intent.getStringExtra("push_seq_num");
                pushPending = false;
                listView.startUpdateImmediate(false, "");
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_message_push_click_notification", buildPushProperties());
            }
        } catch (Throwable throwable) {
            LogUploader.error("MsgPush", "OnNewIntent. Error occurs when Start new UserMessageActivity.", throwable);
        }
    }
}
