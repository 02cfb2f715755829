/*
 * Hosts the channel settings screen, where channels are reordered, added and removed across three
 * drag-and-drop grids: selected channels, recent channels and the remaining channels of the
 * current type. The channel data lives in the ChannelsDatasManager singleton; each grid mirrors a
 * local list that is reloaded from it and pushed into a ChannelGridAdapter by a refresh runnable.
 * Only the selected grid is built in onCreate; the recent and all grids, the type tabs and the
 * drag controllers are built shortly after the first draw, and layoutReady marks that point. Drag
 * and click callbacks write changes to the data manager, whose listener reloads the grids,
 * deferring the reload while the activity is stopped.
 */
package com.tencent.reading.rss.channels.custom;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.TabItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.activity.ChannelExploreActivity;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelDataListener;
import com.tencent.reading.rss.channels.channel.ChannelType;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.SelectionErr;
import com.tencent.reading.rss.channels.support.ChannelReporter;
import com.tencent.reading.rss.event.ChannelsRefreshEvent;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.view.InterceptScrollView;
import com.tencent.reading.ui.view.TabEx;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.AppEventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * 订阅设置：
 * 1.预览多功能设置
 * 2.分类切换
 * 3.频道拖动、点击删除和增加
 */
public class MenuSettingActivity extends BaseActivity {

    public static final String TAG = "ChannelSettings";

    // 拖动处理时使用的按钮布局宽度和按钮宽度，由屏幕宽度计算得出
    public static int MENU_BUTTON__LAYOUT_WIDTH;
    /**
     * Both widths are static, so they are shared by every instance and hold whatever initViews
     * computed last; getDragButtonLayout reads them to size the floating drag button.
     */
    public static int MENU_BUTTON_WIDTH;

    /**
     * 用于标识来自频道跳转的Intent
     */
    public static final String INTENT_KEY_FOR_FROM = "INTENT_KEY_FOR_FROM";
    /**
     * onCreate sets fromChannelIntent only when the launching intent carries exactly this value
     * under INTENT_KEY_FOR_FROM.
     */
    public static final String INTENT_VALUE_FOR_FROM = "INTENT_VALUE_FOR_FROM";

    /**
     * 判断当前是否处于编辑状态
     */
    boolean editMode = false;

    /**
     * 智能推荐开关状态，1 表示开启
     */
    int intelligentSwitch;

    /**
     * The fields below that belong to the channel panel stay null until initChannelPanel runs
     * after the first draw, so code that can run earlier checks them for null or waits for
     * layoutReady.
     */
    private View menuCloseView;
    private MessageHandler messageHandler;
    private InterceptScrollView scrollView;
    private TextView editBtn;
    private TextView selectGroupDesc;
    private ImageView intelligentButton;
    private TextView hotGroupDesc;
    private ViewGroup channelsPanel;
    private View moreDot;
    private TextView moreText;
    private View noItemTips;
    private DragDropGridView selectedGrid;
    private DragDropGridView recentGrid;
    private DragDropGridView allGrid;
    private MultiGridDragController multiGridController;
    private ChannelDragController dragController;
    private ViewGroup dragButtonLayout;
    // 按钮宽高
    private int buttonWidth;
    private int buttonHeight;
    // 层间距
    private int cellHorizontalMargin = DisplayUtils.dp2px(5) - DimenConstants.GRID_SPACING;
    private int cellVerticalMargin = DisplayUtils.dp2px(5) - DimenConstants.GRID_SPACING;
    private ChannelType currentChannelType = ChannelType.CHANNELS_BOTTOM;
    /**
     * Server ids of new channels seen while reloading the all grid with isReplace set; a set so
     * repeated reloads add each id once, and saveChannelEdits flushes and empties it.
     */
    private Set<String> newChannelIds = new HashSet<>();
    private View addChannelMoreBottom;
    private TabEx typeSwitch;
    private View typeSwitchBottomLine;
    /**
     * Local copies of the data manager's lists; the adapters are given these same list objects, so
     * they are refilled in place rather than replaced.
     */
    private List<Channel> selectedChannels = new ArrayList<>();
    private List<Channel> recentChannels = new ArrayList<>();
    private List<Channel> allChannels = new ArrayList<>();
    /**
     * The channels of the current type minus the selected and recent ones; this is what the all
     * grid actually shows, while allChannels holds the unfiltered list.
     */
    private List<Channel> unselectedChannels = new ArrayList<>();
    private ChannelGridAdapter selectedAdapter;
    private ChannelGridAdapter recentAdapter;
    private ChannelGridAdapter allAdapter;
    private View recentTitle;
    /**
     * Set only after initChannelPanel and initDragControllers have run; onActivityResult checks it
     * because refreshAll touches the recent and all views that do not exist before then.
     */
    private boolean layoutReady;
    private boolean paused;
    /**
     * Holds one deferred refresh while the activity is stopped; a later data callback overwrites
     * it, so only the most recent pending refresh is run in onStart.
     */
    private Runnable pendingRunnable;
    private final Runnable refreshSelectedRunnable = new Runnable() {
        // The null checks let this run before the grid or adapter exists without failing; the same
        // holds for the two runnables below.
        @Override
        public void run() {
            if (selectedGrid != null && selectedAdapter != null) {
                selectedAdapter.setData(selectedChannels);
                selectedAdapter.notifyDataSetChanged();
            }
        }
    };
    private final Runnable refreshRecentRunnable = new Runnable() {
        @Override
        public void run() {
            if (recentGrid != null && recentAdapter != null) {
                recentAdapter.setData(recentChannels);
                recentAdapter.notifyDataSetChanged();
            }
        }
    };
    private final Runnable refreshAllRunnable = new Runnable() {

        @Override
        public void run() {
            if (allGrid != null && allAdapter != null) {
                // The all grid is fed unselectedChannels, not allChannels, so selected and recent
                // channels never appear twice.
                allAdapter.setData(unselectedChannels);
                allAdapter.notifyDataSetChanged();
            }
        }
    };
    private CustomChannelMainLayout rootLayout;
    Handler handler = new Handler();
    private ChannelDataListener channelChangeListener = new ChannelDataListener() {

        // Any channel update reloads all three grids without collecting new ids; while stopped the
        // reload is stored and run by onStart instead.
        @Override
        public void onChannelUpdated(boolean isFound, Channel newChannel, int index, boolean isSelectChannel) {
            if (paused) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshAll(false);
                    }
                };
            } else {
                refreshAll(false);
            }
        }

        // A move only changes order within the selected list, so only the selected grid is
        // reloaded.
        @Override
        public void onChannelMoved(Channel item, int src, int dst, boolean isSelectChannel) {
            if (paused) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshSelectedGrid();
                    }
                };
            } else {
                refreshSelectedGrid();
            }
        }

        // A replacement reloads with isReplace true, so new channels among the unselected ones are
        // recorded in newChannelIds.
        @Override
        public void onChannelReplaced(
                int index,
                Channel oldChannel,
                Channel newChannel,
                boolean isSelectChannel) {

            // Ignored when the scroll view is disabled.
            if (!isSlideEnabled()) {
                return;
            }

            if (paused) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshAll(true);
                    }
                };
            } else {
                refreshAll(true);
            }
        }

        @Override
        public boolean onChannelBeforeChange(Channel channel, boolean isSelectChannel) {
            return false;
        }
    };

    /**
     * Runs on the main thread, since it is created in initEditListeners during onCreate; it
     * carries the delayed layout setup, inserts into the selected grid and the refresh messages
     * sent by the ChannelsRefreshEvent observer.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 3 is the one sent for each ChannelsRefreshEvent; the reload waits 10 ms on
            // the other handler and is skipped if the scroll view is disabled by the time it runs.
            if (msg.what == 3) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSlideEnabled()) {
                            return;
                        }
                        refreshAll(true);
                    }
                }, 10L);
            }
        }
    }

    private MultiGridDragController.GridItemListener gridItemListener = new MultiGridDragController.GridItemListener() {

        @Override
        public void onItemDropped(DragDropGridView dropView, Channel channel) {
            // The dropped channel goes to the all grid only when the drop view is allGrid; every
            // other drop view sends it to the recent grid.
            if (dropView == allGrid) {
                addToAllGrid(channel);
            } else {
                addToRecentGrid(channel);
            }
        }

        @Override
        public void onItemClicked(Channel channel) {
            // The position passed on is the channel's current index in selectedChannels, which is
            // -1 when it is not there.
            addToSelectedGrid(channel, selectedChannels.indexOf(channel));
        }

    };

    private MultiGridDragController.GridStateListener gridStateListener = new MultiGridDragController.GridStateListener() {

        @Override
        public void onDragStart(int x, int y) {
            // Stopping the scroll first keeps the scroll view from moving under the finger while
            // the item is dragged.
            scrollView.stopScroll();
            disableSlide(true);
        }

        @Override
        public void onDragEnd(Channel channel, int srcPos, boolean isDropped) {
            disableSlide(false);
            // When the drop landed, the channel is inserted into the selected grid at its source
            // position; otherwise it is moved from its current index in selectedChannels back to
            // srcPos.
            if (isDropped) {
                addToSelectedGrid(channel, srcPos);
            } else {
                dragController.moveChannel(channel, selectedChannels.indexOf(channel), srcPos);
            }
        }

    };

    private ChannelDragController.ChannelActionListener channelActionListener = new ChannelDragController.ChannelActionListener() {

        @Override
        public void onAddChannel(Channel channel) {
            // A failed add is only logged; the report and the view refresh still run, so the grids
            // reload from whatever state the data manager kept.
            SelectionErr ret = ChannelsDatasManager.getInstance().addChannel(channel.getServerId());
            if (!SelectionErr.SUC.equals(ret)) {
                LogUploader.error("ChannelsDatasManager", ret.toString() + ", channel="
                        + channel.getServerId());
            }
            ChannelReporter.reportAddChannel(channel.getServerId(), channel.getChannelName());
            refreshViews();
        }

        @Override
        public void onDeleteChannel(Channel channel) {
            // As with adding, a failed delete is logged but the report and refresh still follow.
            SelectionErr ret = ChannelsDatasManager.getInstance().deleteChannel(channel);
            if (!SelectionErr.SUC.equals(ret)) {
                LogUploader.error("ChannelsDatasManager", ret.toString() + ", channel="
                        + channel.getServerId());
            }
            ChannelReporter.reportDelChannel(channel.getServerId(), channel.getChannelName());
            refreshViews();
        }

        @Override
        public void onMoveChannel(Channel channel, int fromPosition, int toPosition) {
            // Only the target position is passed to the data manager; fromPosition is used just
            // for the report.
            ChannelsDatasManager.getInstance().moveChannel(channel, toPosition);
            ChannelReporter.reportMoveChannel(channel.getServerId(), channel.getChannelName(), fromPosition, toPosition);
            refreshViews();
        }

        @Override
        public void onChannelChanged(Channel channel) {
            refreshViews();
        }

        // Shared by every action above: the multi-grid controller refreshes its grids and the
        // scroll view position is reset after each change.
        private void refreshViews() {
            multiGridController.refresh();
            scrollView.resetPosition();
        }
    };

    private void addToAllGrid(Channel channel) {
        // With exactly one entry left in unselectedChannels, the grid is hidden and the empty tip
        // shown before the controller is called.
        if (unselectedChannels.size() == 1) {
            noItemTips.setVisibility(View.VISIBLE);
            allGrid.setVisibility(View.GONE);
        }
        // The insertion index comes from the channel's place in unselectedChannels, or -1 when it
        // is not in that list.
        int position = unselectedChannels.indexOf(channel);
        dragController.addToGrid(allGrid, channel, position);
        ElementAreaReport.create()
                .setElement(BossCommonParams.getElementInfo())
                .setAction(BossCommentParams.getCommentInfo((null != channel) ? channel.getServerId() : "", ""))
                .setArea("hot_channel")
                .send();
    }

    private void addToRecentGrid(Channel channel) {
        int position = recentChannels.indexOf(channel);
        dragController.addToGrid(recentGrid, channel, position);
        ElementAreaReport.create()
                .setElement(BossCommonParams.getElementInfo())
                .setAction(BossCommentParams.getCommentInfo((null != channel) ? channel.getServerId() : "", ""))
                .setArea("recent_delete")
                .send();
    }

    private void addToSelectedGrid(final Channel channel, final int position) {
        // The recent title and grid are made visible ahead of the insertion, since
        // refreshRecentGrid hides them whenever the recent list is empty.
        if (recentChannels.size() == 0) {
            recentTitle.setVisibility(View.VISIBLE);
            recentGrid.setVisibility(View.VISIBLE);
        }

        // The insertion is posted rather than run directly, so it runs on a later pass of the main
        // loop after the current drag or click handling returns.
        messageHandler.post(new Runnable() {

            @Override
            public void run() {
                dragController.insertChannel(channel, position, 0);
                ElementAreaReport.create()
                        .setElement(BossCommonParams.getMyChannelInfo())
                        .setAction(BossCommentParams.getCommentInfo((null == channel) ? "" : channel.getServerId(), ""))
                        .setArea("my_channel")
                        .send();
            }
        });
    }

    @Override
    protected ElementClickReport buildExtraInfo(ElementClickReport report) {
        // Adds the channel bar as reference area only when the screen was opened with the channel
        // intent marker.
        ElementClickReport newReport = super.buildExtraInfo(report);
        if (fromChannelIntent) {
            newReport.setRefArea("channel_bar").setRefElement(BossCommentParams.getSwitchInfo("", ""));
        }
        return newReport;
    }

    private boolean fromChannelIntent;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The order matters here: initViews needs the inflated layout, and the immersive call
        // needs rootLayout, which initViews assigns.
        themeSettingsHelper = ThemeManager.getInstance();
        setContentView(R.layout.custom_menu);
        setSlideDirection(5);
        initViews();

        ImmersiveUtils.setImmersive(rootLayout, this, 2);
        ChannelReporter.reportSettingOpenSuccess();

        // 判断是否从频道跳转而来
        Intent intent = getIntent();
        // A missing intent or a missing or different extra leaves fromChannelIntent false.
        fromChannelIntent = null != intent && INTENT_VALUE_FOR_FROM
                .equals(intent.getStringExtra(INTENT_KEY_FOR_FROM));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelReporter.postChannelUploadEvent(getClass(), 4);
    }

    @Override
    public void onDestroy() {
        // The listener is removed and both handlers are cleared before the activity is torn down,
        // so no queued refresh or delayed layout setup runs against destroyed views.
        ChannelsDatasManager.getInstance().removeListener(channelChangeListener);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();

        // The config id passed depends on the channel type shown at close: 13 for the bottom
        // channels and 12 for the other type, matching the ids bound to moreDot in the tab
        // handler.
        ConfigManager.getInstance().markHidden(
                ChannelType.CHANNELS_BOTTOM.equals(currentChannelType) ? 13 : 12);
        selectedChannels.clear();
        recentChannels.clear();
        allChannels.clear();
        unselectedChannels.clear();
        ChannelsDatasManager.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the explore screen can change the channel data, so all grids are
        // reloaded, but only once the panel views exist.
        if (layoutReady) {
            refreshAll(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back is always consumed; it only quits while the scroll view is enabled, otherwise the
        // press does nothing.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isSlideEnabled()) {
                quitActivity();
            }
            return true;
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    public void quitActivity() {
        // New-channel ids are flushed first so they are saved for the type that was shown before
        // the activity finishes.
        saveChannelEdits();
        ConfigManager.getInstance().markClicked(8);
        setResult(RESULT_OK);
        finish();
        // A close by slide gets no exit animation; a normal close plays the top fade-out that
        // pairs with the entry animation set in setCreatePendingTransition.
        if (!mIsFinishFromSlide) {
            overridePendingTransition(R.anim.none, R.anim.top_and_fade_out);
        } else {
            overridePendingTransition(R.anim.none, R.anim.none);
        }
    }

    private void initDragControllers() {
        // Both controllers draw the dragged item into the same floating layout, inflated on first
        // use by getDragButtonLayout.
        ParentViewProvider parentProvider = new ParentViewProvider() {

            @Override
            public ViewGroup getParentView() {
                return getDragButtonLayout();
            }
        };

        multiGridController = new MultiGridDragController(selectedGrid, recentGrid, allGrid);
        multiGridController.setParentViewProvider(parentProvider);
        multiGridController.setItemListener(gridItemListener);
        multiGridController.setStateListener(gridStateListener);

        // This controller handles only the selected and recent grids; its action listener turns
        // each add, delete or move into a data manager call.
        dragController = new ChannelDragController(selectedGrid, recentGrid);
        dragController.setParentViewProvider(parentProvider);
        dragController.setListener(channelActionListener);
        dragController.setRectProvider(new RectProvider() {

            @Override
            public Rect getRect() {
                // Plus 暂时取消对频道/城市的切换
                if (DeviceIdentity.isPlus()) {
                    return getMoreTextRect();
                }

                Rect rect = new Rect();
                // The tab chosen is the one that is not selected: index 1 while the bottom
                // channels are shown, index 0 otherwise.
                int index = ChannelType.CHANNELS_BOTTOM.equals(currentChannelType) ? 1 : 0;
                typeSwitch.getChildAt(index).getGlobalVisibleRect(rect);
                return rect;
            }

            @Override
            public Rect getMoreTextRect() {
                Rect rect = new Rect();
                moreText.getGlobalVisibleRect(rect);
                return rect;
            }
        });
    }

    private void initViews() {
        rootLayout = (CustomChannelMainLayout) findViewById(R.id.channel_edit_root);
        menuCloseView = rootLayout.findViewById(R.id.menu_close);

        scrollView = (InterceptScrollView) rootLayout.findViewById(R.id.scrollView);
        scrollView.setInterceptEnabled(true);
        editBtn = (TextView) rootLayout.findViewById(R.id.menu_edit_btn);
        intelligentButton = (ImageView) rootLayout.findViewById(R.id.menu_setting_intelligent_made);
        selectGroupDesc = (TextView) rootLayout.findViewById(R.id.menu_select_group_desc);

        selectedAdapter = new ChannelGridAdapter(this);
        selectedAdapter.setEditMode(false, false);

        Resources resources = getResources();

        // menu_button_layout
        MENU_BUTTON__LAYOUT_WIDTH = (DisplayUtils.getScreenWidth()
                - resources.getDimensionPixelSize(R.dimen.menu_setting_selectedMenuBtnLayout_margin_horizontal) * 2
                + DimenConstants.GRID_SPACING - cellHorizontalMargin * 3) / 4;
        MENU_BUTTON_WIDTH = MENU_BUTTON__LAYOUT_WIDTH
                - DimenConstants.GRID_SPACING;

        buttonWidth = MENU_BUTTON_WIDTH;

        // Button height is a fixed dimension; only the width depends on the screen.
        buttonHeight = resources.getDimensionPixelSize(R.dimen.custom_menu_btn_frame_layout_height);

        selectedGrid = (DragDropGridView) scrollView.findViewById(R.id.selectedDragView);
        selectedGrid.setCellHorizonMargin(cellHorizontalMargin);
        selectedGrid.setCellVerticalMargin(cellVerticalMargin);
        selectedGrid.setChildSize(buttonWidth, buttonHeight);
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setInterceptScrollView(scrollView);

        // 智能推荐按钮点击时切换开关
        intelligentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateIntelligentState(true);
            }
        });

        // 刷新智能推荐按钮状态，第一次进入不操作
        updateIntelligentState(false);

        // Filling the selected grid here makes it show before the rest of the panel, which is only
        // built after the first draw.
        refreshSelectedGrid();

        initEditListeners();
    }

    private void initEditListeners() {
        rootLayout.setOnDispatchDrawListener(new DispatchDrawListener() {

            @Override
            public void onDispatchDraw() {
                // The panel and drag controllers are built 10 ms after a draw so the selected grid
                // is already laid out; layoutReady becomes true only after both steps finish.
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initChannelPanel();
                        initDragControllers();
                        layoutReady = true;
                    }
                }, 10);
            }
        });

        // The draw listener above posts through this handler, so it must be assigned before that
        // listener first runs.
        messageHandler = new MessageHandler();

        editBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button label is the state: while it reads "edit" a click enters edit mode,
                // otherwise the click leaves it.
                boolean isEdit = getString(R.string.menu_setting_edit).equals(editBtn.getText());
                if (isEdit) {
                    BossReporter.trackEvent(MenuSettingActivity.this, "boss_channel_edit_btn_click");
                } else {
                    BossReporter.trackEvent(MenuSettingActivity.this, "boss_channel_editdone_btn_click");
                }

                transferToEditMode(isEdit);
            }
        });
    }

    private void updateIntelligentState(boolean enable) {
        // The stored value defaults to -1 when none has been saved; every check below treats only
        // 1 as on, so -1 and 0 both mean off.
        intelligentSwitch = SharedPrefsHelper.getInstance().getInt("SP_KEY_FOR_INTELLIGENT", -1);
        // true:作为onclick触发，要处理状态切换和上报服务器
        if (enable) {
            // Toggles so that 1 becomes 0 and any other value, including the default -1, becomes
            // 1.
            intelligentSwitch = (1 == intelligentSwitch ? 0 : 1);
            // 存储状态
            ChannelsDatasManager.getInstance().saveIntelligentSwitch(intelligentSwitch);
            // 通知服务器
            HttpRequest request = new HttpRequest();
            request.setSort("GET");
            request.setUrl(NewsApiRequests.apiBaseUrl + "g/toggleNotifyPushSwitch");
            request.addUrlParams("channelSwitch", String.valueOf(intelligentSwitch));
            // The request is handed to the task executor with a null callback, so the server reply
            // is not handled here.
            TaskExecutor.execute(request, null);
            ElementAreaReport.create()
                    .setArea("top_channel")
                    .setElement(BossCommonParams.getActionInfo())
                    .setAction(BossCommentParams.getSwitchInfo("channel_switch", "")).withParam("state", intelligentSwitch).send();
        } else {
            // On entry the current state is only reported, with nothing stored or sent to the
            // server.
            AreaElementReport.create()
                    .setArea("top_channel")
                    .setElement(BossCommentParams.getSwitchInfo("channel_switch", "")).withParam("state", intelligentSwitch).send();
        }

        // 更新UI
        intelligentButton
                .setImageResource(intelligentSwitch == 1 ? R.drawable.setting_push_btn_selected
                        : R.drawable.setting_push_btn_unselected);
        selectGroupDesc.setText(intelligentSwitch == 1 ? getString(R.string.menu_setting_nav_click)
                : getString(R.string.menu_setting_nav_tips));
        // hotGroupDesc exists only after initChannelPanel, so the first call from initViews skips
        // it and initChannelPanel sets the same text itself.
        if (null != hotGroupDesc) {
            hotGroupDesc.setText(intelligentSwitch == 1 ?
                    getString(R.string.menu_setting_nav_click) :
                    getString(R.string.click_to_add_more_content));
        }

        // 智能模式开启时退出编辑模式
        if (editMode && intelligentSwitch == 1) {
            // Edit mode and intelligent mode exclude each other, so turning the switch on leaves
            // edit mode first.
            transferToEditMode(false);
        }

        // 智能模式下不显示编辑按钮
        editBtn.setVisibility(intelligentSwitch == 1 ? View.GONE : View.VISIBLE);

        // 同步各适配器的智能模式状态
        selectedAdapter.setIntelligentMode(intelligentSwitch == 1, !selectedGrid.isFull() && enable);

        if (null != recentAdapter) {
            recentAdapter.setIntelligentMode(intelligentSwitch == 1, !selectedGrid.isFull() && enable);
        }

        if (null != allAdapter) {
            allAdapter.setIntelligentMode(intelligentSwitch == 1, !selectedGrid.isFull() && enable);
        }
    }

    public void transferToEditMode(boolean toEdit) {
        // Repeated calls with the same target are no-ops, so the label and adapter are never
        // updated twice.
        if (editMode == toEdit) {
            return;
        }

        // Entering edit mode is refused while intelligent mode is on; leaving it is always
        // allowed.
        if (toEdit && intelligentSwitch == 1) {
            return;
        }

        editMode = toEdit;
        editBtn.setText(getString(toEdit ? R.string.menu_setting_done : R.string.menu_setting_edit));
        selectedAdapter.setEditMode(toEdit, !selectedGrid.isFull());
    }

    private void initChannelPanel() {
        channelsPanel = (ViewGroup) rootLayout.findViewById(R.id.channels_panel);
        // The panel content is inflated into channelsPanel at this point, so its views can only be
        // looked up after this call.
        LayoutInflater.from(this).inflate(R.layout.hot_channels, channelsPanel);

        moreDot = channelsPanel.findViewById(R.id.addChannelMoreDot);
        moreText = (TextView) channelsPanel.findViewById(R.id.addChannelMoreTxt);

        noItemTips = channelsPanel.findViewById(R.id.noItemTips);

        hotGroupDesc = (TextView) channelsPanel.findViewById(R.id.menu_hot_group_desc);
        hotGroupDesc.setText(getString(intelligentSwitch == 1 ?
                R.string.menu_setting_nav_click : R.string.click_to_add_more_content));

        // The dot starts bound to config id 13, the id used for the bottom channel type that is
        // selected by default.
        ConfigManager.getInstance().bindView(13, moreDot);

        if (!DeviceIdentity.isPlus()) {
            initTypeSwitch(channelsPanel);
        }

        // The recent grid must be filled before the all grid, because loadAllChannels leaves out
        // channels found in recentChannels.
        initRecentGrid(channelsPanel);
        initAllGrid(channelsPanel);
        initBottomButtons(channelsPanel);
    }

    private void initRecentGrid(View panelView) {
        recentAdapter = new ChannelGridAdapter(this);
        recentAdapter.setIntelligentMode(intelligentSwitch == 1, false);
        recentTitle = panelView.findViewById(R.id.recentTitle);
        recentGrid = (DragDropGridView) panelView.findViewById(R.id.recentDragView);
        recentGrid.setCellHorizonMargin(cellHorizontalMargin);
        recentGrid.setCellVerticalMargin(cellVerticalMargin);
        recentGrid.setChildSize(buttonWidth, buttonHeight);
        recentGrid.setAdapter(recentAdapter);

        // Fills recentChannels, which the all grid's first load right after this depends on.
        refreshRecentGrid();
    }

    private void initTypeSwitch(View panelView) {
        List<TabItem> list = new LinkedList<TabItem>();

        Resources rs = getResources();
        // Tab 0 selects the bottom channels and tab 1 the local channels, as the select listener
        // below maps them.
        list.add(new TabItem(R.drawable.channel_menu_bottom_indicator_selector, rs
                .getString(R.string.channel_on), false, 0, null));
        list.add(new TabItem(R.drawable.channel_menu_bottom_indicator_selector, rs
                .getString(R.string.channel_off), false, 0, null));

        typeSwitch = (TabEx) panelView.findViewById(R.id.channel_type_switch);
        typeSwitchBottomLine = panelView.findViewById(R.id.channel_type_switch_bottom_line);
        typeSwitch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        typeSwitch.setTextColor(R.drawable.btn_tab_switch_color);
        typeSwitch.setSwitchList(list);
        typeSwitch.setVisibility(View.VISIBLE);
        typeSwitchBottomLine.setVisibility(View.VISIBLE);
        typeSwitch.setOnEnableListener(new TabEx.OnEnableListener() {

            @Override
            public boolean isEnabled() {
                return true;
            }
        });

        typeSwitch.setOnSelectListener(new TabEx.OnSelectListener() {

            @Override
            public void onSelect(int index, boolean userclick) {
                // Pending new-channel ids are saved under the type being left, before
                // currentChannelType changes.
                saveChannelEdits();
                int resId = 0;
                if (0 == index) {
                    currentChannelType = ChannelType.CHANNELS_BOTTOM;
                    resId = R.string.click_to_add_more_bottom_comm;
                    ConfigManager.getInstance().markHidden(12);
                    ConfigManager.getInstance().bindView(13, moreDot);
                    BossReporter.trackEvent(Application.getInstance(), "boss_select_channel_tab");
                    addChannelMoreBottom.setVisibility(View.GONE);
                } else {
                    currentChannelType = ChannelType.LOCAL_CHANNEL;
                    resId = R.string.click_to_add_more_bottom_city;
                    ConfigManager.getInstance().markHidden(13);
                    ConfigManager.getInstance().bindView(12, moreDot);
                    BossReporter.trackEvent(Application.getInstance(), "boss_select_city_tab");
                    // The bottom "add more" button is shown for the local type only when the data
                    // manager holds local channels; otherwise it keeps its current visibility.
                    if (!CollectionUtils
                            .isEmpty(ChannelsDatasManager.getInstance().getTypedChannels(ChannelType.LOCAL_CHANNEL))) {
                        addChannelMoreBottom.setVisibility(View.VISIBLE);
                    }
                }
                moreText.setText(resId);
                refreshAllGrid(true);
                // The empty tip replaces the grid whenever the new type leaves no unselected
                // channels.
                if (unselectedChannels.isEmpty()) {
                    noItemTips.setVisibility(View.VISIBLE);
                    allGrid.setVisibility(View.GONE);
                } else {
                    noItemTips.setVisibility(View.GONE);
                    allGrid.setVisibility(View.VISIBLE);
                }
                // Grid heights are reset so the all grid is measured again for its new content.
                adjustGridHeights();
            }
        });
    }

    private void initAllGrid(View panelView) {
        allAdapter = new ChannelGridAdapter(this);
        allAdapter.setIntelligentMode(intelligentSwitch == 1, false);
        allGrid = (DragDropGridView) panelView.findViewById(R.id.allDragView);
        allGrid.setCellHorizonMargin(cellHorizontalMargin);
        allGrid.setCellVerticalMargin(cellVerticalMargin);
        allGrid.setChildSize(buttonWidth, buttonHeight);
        allGrid.setAdapter(allAdapter);

        // The first load collects new channel ids; an empty result shows the tip and the adapter
        // is never filled.
        loadAllChannels(true);
        if (unselectedChannels.isEmpty()) {
            noItemTips.setVisibility(View.VISIBLE);
            allGrid.setVisibility(View.GONE);
        } else {
            refreshAllRunnable.run();
        }
    }

    private void initBottomButtons(View panelView) {
        addChannelMoreBottom = panelView.findViewById(R.id.addChannelMoreBottom);

        SafeClickListener addMoreClick = new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                openChannelExplore();
            }
        };
        // Repeated taps within 1500 ms are ignored, so the explore screen is not opened twice.
        addMoreClick.setClickInterval(1500);
        addChannelMoreBottom.setOnClickListener(addMoreClick);

        SafeClickListener closeClick = new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                // As with the back key, closing only works while the scroll view is enabled.
                if (isSlideEnabled()) {
                    setResult(RESULT_OK);
                    quitActivity();
                }
            }
        };
        closeClick.setClickInterval(1500);
        menuCloseView.setOnClickListener(closeClick);

        // Registered only once the panel exists, so data callbacks never reach grids that are
        // still null; onDestroy removes it.
        ChannelsDatasManager.getInstance().addListener(channelChangeListener);

        // Each refresh event sends message 3 to messageHandler; the subscription ends when the
        // activity is destroyed.
        AppEventBus.getInstance().observe(ChannelsRefreshEvent.class)
                .compose(this.<ChannelsRefreshEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<ChannelsRefreshEvent>() {

                    @Override
                    public void call(ChannelsRefreshEvent refreshEvent) {
                        handleChannelSwitch(refreshEvent);
                    }

                    public void handleChannelSwitch(ChannelsRefreshEvent event) {
                        Message msg = new Message();
                        msg.what = 3;
                        messageHandler.sendMessage(msg);
                    }

                });
    }

    /**
     * The recent grid is reloaded before the all grid so that loadAllChannels filters against the
     * current recent list; heights are reset last, once contents are in place.
     */
    private void refreshAll(boolean isReplace) {
        refreshSelectedGrid();
        refreshRecentGrid();
        refreshAllGrid(isReplace);
        adjustGridHeights();
    }

    private void refreshSelectedGrid() {
        loadSelectedChannels();
        refreshSelectedRunnable.run();
    }

    private void refreshRecentGrid() {
        // recentTitle and recentGrid are dereferenced without checks, so this must run only after
        // initRecentGrid.
        List<Channel> channels = ChannelsDatasManager.getInstance().getRecentChannels();
        recentChannels.clear();
        recentChannels.addAll(channels);
        if (recentChannels.isEmpty()) {
            recentTitle.setVisibility(View.GONE);
            recentGrid.setVisibility(View.GONE);
        } else {
            recentTitle.setVisibility(View.VISIBLE);
            recentGrid.setVisibility(View.VISIBLE);
            refreshRecentRunnable.run();
        }
    }

    private void refreshAllGrid(boolean isReplace) {
        loadAllChannels(isReplace);
        refreshAllRunnable.run();
    }

    private void loadSelectedChannels() {
        selectedChannels.clear();
        List<Channel> selected = ChannelsDatasManager.getInstance().getSelectedChannels();
        selectedChannels.addAll(selected);
    }

    /**
     * Example: with A selected, B in the recent list, C new and D plain, unselectedChannels
     * becomes [C, D] and, when isReplace is set, C's id is added to newChannelIds.
     */
    private void loadAllChannels(boolean isReplace) {
        // The field is replaced by the manager's list for the current type rather than refilled.
        allChannels = ChannelsDatasManager.getInstance().getChannels(currentChannelType);
        unselectedChannels.clear();
        for (Channel channel : allChannels) {
            if (channel.isSelected() || recentChannels.contains(channel)) {
                continue;
            }
            unselectedChannels.add(channel);
            if (isReplace && channel.isNew()) {
                newChannelIds.add(channel.getServerId());
            }
        }
    }

    /**
     * Setting the height back to WRAP_CONTENT makes each grid measure again after its item count
     * changed; only the selected and all grids are reset here.
     */
    private void adjustGridHeights() {
        if (null != selectedGrid) {
            ViewGroup.LayoutParams lp = selectedGrid.getLayoutParams();
            if (null != lp) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                selectedGrid.setLayoutParams(lp);
            }
        }

        if (null != allGrid) {
            ViewGroup.LayoutParams lp = allGrid.getLayoutParams();
            if (null != lp) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                allGrid.setLayoutParams(lp);
            }
        }
    }

    /**
     * Hands the collected ids to the data manager under the current type and empties the set, so
     * ids from one type never carry over to the other.
     */
    private void saveChannelEdits() {
        ChannelsDatasManager.getInstance().markNewChannels(currentChannelType, newChannelIds);
        newChannelIds.clear();
    }

    private void openChannelExplore() {
        saveChannelEdits();
        Intent i = new Intent(this, ChannelExploreActivity.class);
        boolean isLocal = ChannelType.LOCAL_CHANNEL.equals(currentChannelType);
        // Config id 12 is marked on every open, and 13 also when the bottom type is shown.
        ConfigManager.getInstance().markClicked(12);
        if (!isLocal) {
            ConfigManager.getInstance().markClicked(13);
        }
        i.putExtra("default_category", 0);
        // Request code 1; whatever result comes back, onActivityResult reloads the grids once
        // layoutReady is set.
        startActivityForResult(i, 1);
        if (isLocal) {
            BossReporter.trackEvent(Application.getInstance(), "boss_city_more_city_click");
        } else {
            BossReporter.trackEvent(Application.getInstance(), "boss_channel_more_channel_click");
        }
    }

    private ViewGroup getDragButtonLayout() {
        // A ViewStub can be inflated only once, so the inflated layout is kept and returned on
        // later calls.
        if (null == dragButtonLayout) {
            ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.dragButton);
            dragButtonLayout = (ViewGroup) stub.inflate();
            ViewGroup.LayoutParams lp = dragButtonLayout.getLayoutParams();
            // The floating layout gets the same cell size as the grid buttons, so a dragged item
            // keeps its size.
            lp.width = MENU_BUTTON__LAYOUT_WIDTH;
            lp.height = getResources().getDimensionPixelSize(R.dimen.custom_menu_btn_frame_layout_height);
            dragButtonLayout.setLayoutParams(lp);

            View buttonView = dragButtonLayout.findViewById(R.id.menu_button);
            lp = buttonView.getLayoutParams();
            lp.width = MENU_BUTTON_WIDTH;
            buttonView.setLayoutParams(lp);
        }
        return dragButtonLayout;
    }

    private boolean isSlideEnabled() {
        // Reads the scroll view's enabled state; back, close, data-replace callbacks and refresh
        // messages all check it before acting.
        return scrollView.isEnabled();
    }

    @Override
    public void setCreatePendingTransition() {
        // Entry animation, undone by the top fade-out in quitActivity when the screen is not
        // closed by a slide.
        overridePendingTransition(R.anim.top_and_fade_in, R.anim.none);
    }

    @Override
    protected void onStop() {
        // Set in onStop, not onPause, so data callbacks are deferred only while the screen is not
        // visible.
        paused = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        paused = false;
        // The deferred refresh runs once and is cleared, before the base class starts.
        if (null != pendingRunnable) {
            pendingRunnable.run();
            pendingRunnable = null;
        }

        super.onStart();
    }

    @Override
    public String getBossPageId() {
        return "16";
    }
}
