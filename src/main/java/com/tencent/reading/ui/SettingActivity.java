/*
 * Runs the settings screen. onCreate binds every row of the layout and fills it from
 * SettingManager's SettingInfo, the remote config and shared preferences. After that, all taps go
 * through onClick, and both segmented radio groups go through onCheckedChanged. Each change is
 * written back to SettingPrefs, SharedPrefsHelper or the settingInfo object, reported through
 * BossReporter, and, where other screens depend on it, sent as a broadcast or an EventBus post.
 * Turning push off and clearing the cache are confirmed through the Activity's managed dialogs,
 * which onCreateDialog builds by integer id. The welfare switch is synced only in onPause, and the
 * observers added in onCreate are removed in onDestroy.
 */
package com.tencent.reading.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.tencent.lib.skin.core.loader.SkinResources;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.WelfareSwitchEvent;
import com.tencent.reading.event.channel.ClearCacheEvent;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.DaWangKaSettingSwitch;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.model.pojo.user.SettingSwitchParam;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabInfo;
import com.tencent.reading.module.upgrade.RdmUpdateChecker;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.push.CommunicateClient;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.msgpush.MsgPushSwitchRequest;
import com.tencent.reading.push.startup.StartupHelper;
import com.tencent.reading.push.startup.StartupManager;
import com.tencent.reading.push.startup.StartupTracker;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.listener.SettingObserver;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.view.CheckUpdateView;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.ObservableScrollView;
import com.tencent.reading.ui.view.ScrollViewListener;
import com.tencent.reading.ui.view.SegmentedGroup;
import com.tencent.reading.ui.view.SettingItemView;
import com.tencent.reading.user.logout.LogoutDialogs;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.widget.TitleBar;
import com.tencent.reading.yuedu.TabPromoteManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.news.web.activity.entity.UserActivityModel;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.imagelib.ImageLibrary;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SettingObserver {
    /**
     * Intent extra key. onCreate reads it into fromWhere, and startActivity writes it under the
     * same literal string.
     */
    public static final String EXTRA_KEY_FROM_WHERE = "from_where";
    /**
     * Values for from_where. FROM_LOGIN makes quitActivity go back to the splash activity, and
     * FROM_DEFAULT_TAB shows the default-tab guide. Elsewhere in this class the same three
     * constants also stand for the text-size levels 0, 1 and 2.
     */
    public static final int FROM_DEFAULT_TAB = 2;
    public static final int FROM_LOGIN = 1;
    public static final int FROM_USER_CENTER = 0;
    private int articlePushIconRes;
    private ImageView articlePushIcon;
    private boolean backDisabledFlag;
    /**
     * Comes from the check_update extra. A value of 1 scrolls to the bottom and starts one update
     * check, 2 only scrolls, and any other value does neither; see refreshSettingState.
     */
    private int checkUpdateMode;
    private CheckUpdateView checkUpdateView;
    private SettingItemView clearCacheItem;
    private LinearLayout clearCacheLayout;
    private TextView clearCacheSizeText;
    private int fromWhere;
    private DefaultGuideView guideView;
    private List<Integer> integerList;
    /**
     * Set in onResume from the account. It decides whether tapping the log-in/out text logs out or
     * opens LoginActivity.
     */
    private boolean loggedIn;
    private SettingItemView midBlockItem;
    private int messagePushIconRes;
    private View messagePushSetting;
    private ImageView messagePushIcon;
    private Properties reportProperties;
    private TextView logInOutText;
    private SettingItemView lockScreenItem;
    private SettingItemView pushStartupItem;
    private StartupManager.Callback pushStartupCallback;
    private LinearLayout part4Layout;
    protected ThemeManager singletonHelper;
    private SettingItemView defaultTabItem;
    private ImageView defaultTabIcon;
    /**
     * Posts the delayed default-tab guide and carries clear-cache message 1024. It is created at
     * the start of initViews, so showGuideIfNeeded and any click must come after initViews.
     */
    private SettingHandler settingHandler;
    /**
     * SettingInfo read from SettingManager in refreshSettingState. The push toggles and text-size
     * radios change it in place, and onPause saves it.
     */
    private SettingInfo settingInfo;
    private View maskView;
    private RadioButton scrollRadio;
    private ObservableScrollView scrollView;
    private int selectedPosition;
    private RemoteConfig remoteConfig;
    private SparseIntArray sparseIntArray;
    private ImageView bottomShadow;
    private ImageView topShadow;
    private TitleBar titleBar;
    private Context appContext;
    private SettingItemView aboutItem;
    private SettingItemView userActivityItem;

    private SettingItemView bigWangCardItem;
    private SettingItemView debugItem;
    private SettingItemView privacyItem;
    private SettingItemView picSelectedModeItem;
    private ImageView picSwitchIcon;
    private boolean userChecking;
    private RadioButton layRadio;
    private SettingItemView textSizeItem;
    /**
     * Limits the update check started by checkUpdateMode 1 to a single run, because
     * refreshSettingState also runs on every updateSetting callback.
     */
    private boolean updateCheckedFlag;
    private ImageView welfareSwitchIcon;
    private SettingItemView welfareSwitchItem;
    /**
     * Welfare switch value as loaded at start or as last synced. onPause compares it with
     * welfareSwitchOn to decide whether a sync is needed.
     */
    private boolean welfareSwitchBefore;
    /**
     * Current welfare switch value. Each tap on its icon flips it, and the new value is written to
     * preferences at once.
     */
    private boolean welfareSwitchOn;
    private int picSwitchRes;

    /**
     * Only seeds fields; views and settings are bound later in onCreate. selectedPosition starts
     * at -1, and every boolean flag starts false.
     */
    public SettingActivity() {
        super();
        sparseIntArray = new SparseIntArray();
        integerList = new ArrayList(2);
        checkUpdateView = null;
        scrollView = null;
        settingHandler = null;
        checkUpdateMode = 0;
        appContext = null;
        singletonHelper = null;
        remoteConfig = null;
        reportProperties = null;
        selectedPosition = -1;
        loggedIn = false;
        userChecking = false;
        updateCheckedFlag = false;
        backDisabledFlag = false;
    }

    /**
     * Marks page 7 with ConfigManager before launching, and passes i as the from_where extra,
     * normally one of the FROM_ constants.
     */
    public static void startActivity(Context context, int i) {
        ConfigManager.getInstance().markPage(7);
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("from_where", i);
        context.startActivity(intent);
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
        DisplayUtils.setImmersiveFlag(true);
        // When the screen was entered from login, the normal quit is followed by a return to the
        // splash activity.
        if (fromWhere == FROM_LOGIN) {
            SplashActivity.backToSplashActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_new);
        // Registers for updateSetting callbacks; onDestroy removes the same observer.
        SettingManager.getInstance().addObserver((SettingObserver) this);
        appContext = Application.getInstance();
        singletonHelper = ThemeManager.getInstance();
        Bundle extras = getIntent().getExtras();
        // Without extras, fromWhere stays 0 (FROM_USER_CENTER) and checkUpdateMode stays 0, so
        // neither the guide nor the update scroll happens.
        if (extras != null) {
            if (extras.containsKey("check_update")) {
                checkUpdateMode = extras.getInt("check_update");
            }
            fromWhere = extras.getInt("from_where", FROM_USER_CENTER);
        }
        reportProperties = new PropertiesSafeWrapper();
        // Must come before bindClickListeners and showGuideIfNeeded, because it assigns every view
        // field and the settingHandler those two use.
        initViews();
        bindClickListeners();
        ImmersiveUtils.applyTitleBar(titleBar, this, 0);
        showGuideIfNeeded();
        // Starts the background cache-size read. On the calling thread it also initializes the
        // welfare switch, which needs welfareSwitchIcon from initViews.
        loadCacheSize();
    }

    private void loadCacheSize() {
        // Calls CleanUtil.getCacheSize() once on a one-thread pool scheduler and formats the
        // result on the main thread with one decimal place. For example, a size of 12.34 is shown
        // as 12.3 inside the setting_clear_cache_size string.
        Observable.create(new Action1<Emitter<Double>>() {
            @Override
            public void call(Emitter<Double> emitter) {
                emitter.onNext(CleanUtil.getCacheSize());
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(SchedulerFactory.createPoolScheduler(1, "CleanUtil_getCacheSize"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double size) {
                        DecimalFormat format = new DecimalFormat("0.0");
                        clearCacheSizeText.setText(String.format(getResources()
                                .getString(R.string.setting_clear_cache_size), format.format(size)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the cache size label is left unchanged on failure
                    }
                });
        // Runs right away, not after the size arrives. It reads the saved welfare switch and sets
        // the switch's icon and description image.
        initWelfareSwitch(true);
    }

    private void showGuideIfNeeded() {
        // Only for FROM_DEFAULT_TAB. The guide is anchored to the on-screen rectangle of the
        // default-tab item's second description, which is read from the handler 100 ms later
        // rather than during onCreate.
        if (fromWhere == FROM_DEFAULT_TAB) {
            settingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View leftDesc2 = defaultTabItem.getLeftDesc2();
                    // If that description view is missing, no guide is shown and guideView stays
                    // null; onDestroy checks for that.
                    if (leftDesc2 != null) {
                        guideView = new DefaultGuideView(appContext, R.layout.default_tab_setting_indicator);
                        Rect rect = new Rect();
                        // getGlobalVisibleRect gives screen coordinates. When the screen is not
                        // immersive, the status bar height is subtracted from rect.bottom so that
                        // the guide lands just below the text inside setting_content_layout.
                        leftDesc2.getGlobalVisibleRect(rect);
                        // 51 = Gravity.TOP | Gravity.LEFT
                        guideView.show((ViewGroup) findViewById(R.id.setting_content_layout),
                                51, rect.left,
                                rect.bottom - (isImmersiveEnabled() ? 0
                                        : DisplayUtils.getStatusBarHeight((Context) SettingActivity.this)), true, false);
                    }
                }
            }, 100L);
        }
    }

    private void initViews() {
        settingHandler = new SettingHandler(this);
        part4Layout = (LinearLayout) findViewById(R.id.part4);
        clearCacheLayout = (LinearLayout) findViewById(R.id.part5);
        titleBar = (TitleBar) findViewById(R.id.setting_title_bar);
        titleBar.getTitleTextView().setTextColor(Color.parseColor("#303030"));
        titleBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font18));
        scrollView = (ObservableScrollView) findViewById(R.id.SettingScrollView);
        textSizeItem = (SettingItemView) findViewById(R.id.setting_textsize);
        textSizeItem.setOnClickListener(this);
        // The refresh calls follow the lookups of the views they touch. Most of them check those
        // fields for null and do nothing otherwise, so moving a call earlier would leave its row
        // unfilled.
        refreshTextSizeDesc();
        picSelectedModeItem = (SettingItemView) findViewById(R.id.setting_pic_selected_mode);
        picSwitchIcon = (ImageView) findViewById(R.id.setting_pic_switch);
        picSwitchIcon.setOnClickListener(this);
        refreshPicSwitch();
        articlePushIcon = (ImageView) findViewById(R.id.article_push_setting_icon);
        articlePushIcon.setOnClickListener(this);
        messagePushSetting = findViewById(R.id.push_message_setting);
        messagePushIcon = (ImageView) findViewById(R.id.message_push_setting_icon);
        messagePushIcon.setOnClickListener(this);

        defaultTabItem = (SettingItemView) findViewById(R.id.default_tab_setting);
        defaultTabIcon = (ImageView) findViewById(R.id.default_tab_setting_icon);
        defaultTabIcon.setOnClickListener(this);
        // Placed after messagePushSetting is looked up; it does nothing while that view is null.
        refreshPushVisibility();
        ((SegmentedGroup) findViewById(R.id.segmented)).setOnCheckedChangeListener(this);
        clearCacheItem = (SettingItemView) findViewById(R.id.setting_clear_cache);
        clearCacheSizeText = (TextView) findViewById(R.id.setting_clear_cache_size);
        aboutItem = (SettingItemView) findViewById(R.id.setting_about);
        checkUpdateView = (CheckUpdateView) findViewById(R.id.check_update);
        debugItem = (SettingItemView) findViewById(R.id.setting_debug);
        userActivityItem = (SettingItemView) findViewById(R.id.setting_user_activity);
        bigWangCardItem = (SettingItemView) findViewById(R.id.setting_big_wang_card);
        privacyItem = (SettingItemView) findViewById(R.id.setting_privacy);
        pushStartupItem = (SettingItemView) findViewById(R.id.push_associated_startup);
        // Registers a StartupManager callback that shows or hides the push-startup row. The
        // callback is kept so onDestroy can remove it.
        observePushStartup();

        topShadow = (ImageView) findViewById(R.id.setting_top_shadow);
        bottomShadow = (ImageView) findViewById(R.id.setting_bottom_shadow);
        ((SegmentedGroup) findViewById(R.id.photo_group)).setOnCheckedChangeListener(this);
        scrollRadio = (RadioButton) findViewById(R.id.scroll);
        layRadio = (RadioButton) findViewById(R.id.lay);
        SettingItemView settingItemView = (SettingItemView) findViewById(R.id.setting_photo_display_mode);

        logInOutText = (TextView) findViewById(R.id.log_in_out_text);
        lockScreenItem = (SettingItemView) findViewById(R.id.lock_screen_setting_entry);
        refreshLockScreenEntry();
        welfareSwitchItem = (SettingItemView) findViewById(R.id.setting_welfare_switch);
        welfareSwitchIcon = (ImageView) findViewById(R.id.setting_welfare_switch_icon);
        welfareSwitchIcon.setOnClickListener(this);
        // The update row and its divider are shown only when the preference allows checks and the
        // OEM config both allows checks and does not disable updates.
        if (SharedPrefsHelper.isUpdateCheckEnabled() && OemConfig.getInstance().isCheckUpdateAllowed() && !OemConfig.getInstance().isUpdateDisabled()) {
            checkUpdateView.setVisibility(View.VISIBLE);
            findViewById(R.id.check_update_divider).setVisibility(View.VISIBLE);
        } else {
            checkUpdateView.setVisibility(View.GONE);
            findViewById(R.id.check_update_divider).setVisibility(View.GONE);
        }
        // The clear-cache block is visible only when DisplayUtils.isDebug() is true.
        if (!DisplayUtils.isDebug()) {
            clearCacheLayout.setVisibility(View.GONE);
        } else {
            clearCacheLayout.setVisibility(View.VISIBLE);
        }
        // Sets radios and switches from the current settings. It needs scrollView, checkUpdateView
        // and both push icons, all assigned above.
        refreshSettingState();
        ConfigManager.getInstance().markPage(7);
        refreshActivityEntries();
        observeTextSizeChange();
    }



    private void observeTextSizeChange() {
        // Every ClassEvent on the bus refreshes the text-size label, including the one
        // reportTextSize posts. bindUntilEvent ends the subscription at DESTROY, so onDestroy does
        // not remove it.
        EventBus.getInstance()
                .observe(ClassEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassEvent>() {
                    @Override
                    public void call(ClassEvent event) {
                        refreshTextSizeDesc();
                    }
                });
    }

    /**
     * Maps the stored text size to the row's right-hand label. When DeviceIdentity.isPlus() is
     * true, the labels shift one step down, so size 2 reads 大 instead of 超大. Any value outside 0
     * to 2 shows 标准. Nothing is set until textSizeItem exists or while SettingManager has no
     * SettingInfo.
     */
    private void refreshTextSizeDesc() {
        SettingInfo settingInfo = SettingManager.getInstance().getSettingInfo();
        if (this.textSizeItem != null && settingInfo != null) {
            boolean isPlus = DeviceIdentity.isPlus();
            if (settingInfo.getTextSize() == 0) {
                this.textSizeItem.setRightDesc("标准");
            } else if (settingInfo.getTextSize() == 1) {
                this.textSizeItem.setRightDesc(isPlus ? "标准" : "大");
            } else if (settingInfo.getTextSize() == 2) {
                this.textSizeItem.setRightDesc(isPlus ? "大" : "超大");
            } else {
                this.textSizeItem.setRightDesc("标准");
            }
        }

    }
    /**
     * Shows the picture-quality row only when the remote config has imageQualityEnable equal to 1,
     * and then draws the selected or unselected button from the saved high-quality flag. A null
     * remote config leaves the row as it was. onResume and the switch tap both call this.
     */
    private void refreshPicSwitch() {
        if (this.picSelectedModeItem != null && this.picSwitchIcon != null) {
            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (config != null) {
                if (config.getImageQualityEnable() == 1) {
                    this.picSelectedModeItem.setVisibility(View.VISIBLE);
                    if (SharedPrefsHelper.isHighQualityPic()) {
                        this.picSwitchRes = R.drawable.setting_push_btn_selected;
                    } else {
                        this.picSwitchRes = R.drawable.setting_push_btn_unselected;
                    }

                    this.picSwitchIcon.setImageResource(this.picSwitchRes);
                } else {
                    this.picSelectedModeItem.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Runs only when a remote config exists and the message-push row was found. The row's
     * visibility then depends on PushConfig's isAllowMsgPush and showMsgPushSwitch, each compared
     * against 1.
     */
    private void refreshPushVisibility() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if(config != null && this.messagePushSetting != null) {
            if(1 != PushConfig.getInstance().isAllowMsgPush) {
                this.messagePushSetting.setVisibility(View.GONE);
            } else {
                this.messagePushSetting.setVisibility(View.VISIBLE);
            }

            if(1 != PushConfig.getInstance().showMsgPushSwitch) {
                this.messagePushSetting.setVisibility(View.GONE);
            } else {
                this.messagePushSetting.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The lock-screen row is visible only when both the remote-enable flag and lockScreenLoaded
     * are true in the com.mma.mobile.appsetting preferences. Mode 4 is Context.MODE_MULTI_PROCESS.
     * If an exception occurs, it is printed and the row keeps its earlier visibility.
     */
    private void refreshLockScreenEntry() {
        try {
            SharedPreferences pref = this.getSharedPreferences("com.mma.mobile.appsetting", 4);
            if(pref.getBoolean("sp_key_is_remote_enable_lock_screen", false) && this.isLockScreenLoaded()) {
                lockScreenItem.setVisibility(View.VISIBLE);
            } else {
                lockScreenItem.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the same preferences file in the same mode; a missing key counts as not loaded.
     */
    private boolean isLockScreenLoaded() {
        return getSharedPreferences("com.mma.mobile.appsetting", 4).getBoolean("lockScreenLoaded", false);
    }

    /**
     * Tapping the lock-screen row only calls connect on CommunicateClient.
     */
    private void startPushSetup() {
        CommunicateClient.getInstance().connect();
    }

    /**
     * StartupManager reports through onResult whether the push-startup row should be shown. The
     * callback is stored in a field so onDestroy can pass the same object to removeListener.
     */
    private void observePushStartup() {
        pushStartupCallback = new StartupManager.Callback() {
            @Override
            public void onResult(boolean show) {
                if (pushStartupItem != null) {
                    pushStartupItem.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        };
        StartupManager.getInstance().addListener(pushStartupCallback);
    }

    /**
     * The rows not registered here got their listener in initViews, and all of them route to
     * onClick. This method must run after initViews, which assigns every field used here.
     */
    private void bindClickListeners() {
        lockScreenItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        debugItem.setOnClickListener(this);
        pushStartupItem.setOnClickListener(this);

        userActivityItem.setOnClickListener(this);
        bigWangCardItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        logInOutText.setOnClickListener(this);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitActivity();
            }
        });
        // Sorts the scroll offset into the three cases of updateShadows: 1 at the very top, 2 in
        // the middle, and 3 once the viewport bottom reaches the child's measured height. Example
        // with view height 800 and content height 2000: y 1200 gives 800 plus 1200 = 2000, which
        // is case 3; y 600 gives 1400, which is below 2000, so case 2.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                if (y == 0) {
                    updateShadows(1);
                } else if (y > 0 && view.getHeight() + y < view.getChildAt(0).getMeasuredHeight()) {
                    updateShadows(2);
                } else if (y > 0 && y + view.getHeight() >= view.getChildAt(0).getMeasuredHeight()) {
                    updateShadows(3);
                }
            }
        });
    }



    /**
     * Sets the two shadow images for the given case. The top shadow stays hidden in every case,
     * and the bottom shadow is hidden only in case 3, at the end of the content.
     */
    private void updateShadows(int type) {
        switch (type) {
            case 1:
                topShadow.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.VISIBLE);
                break;
            case 2:
                bottomShadow.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.GONE);
                break;
            case 3:
                topShadow.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.GONE);
                break;
            default:
                bottomShadow.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Brings the controls in line with the current settings. It is called from initViews and again
     * on every SettingManager update through updateSetting.
     */
    private void refreshSettingState() {
        if (checkUpdateMode == 1) {
            if (!updateCheckedFlag) {
                // fullScroll is posted to the scroll view's queue instead of being called
                // directly, so it runs after the current pass over the view tree.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                checkUpdateView.startCheck();
                updateCheckedFlag = true;
            }
        } else if (checkUpdateMode == 2) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        settingInfo = SettingManager.getInstance().getSettingInfo();
        RadioButton textSize1 = (RadioButton) findViewById(R.id.textSize1);
        RadioButton textSize2 = (RadioButton) findViewById(R.id.textSize2);
        RadioButton textSize3 = (RadioButton) findViewById(R.id.textSize3);

        // On isPlus devices only the third radio remains, and it is relabeled with
        // adjust_text_size_a.
        if (DeviceIdentity.isPlus()) {
            textSize1.setVisibility(View.GONE);
            textSize2.setVisibility(View.GONE);
            textSize3.setText(Application.getInstance().getResources().getText(R.string.adjust_text_size_a));
        }

        // The FROM_ constants here only supply the numbers 0, 1 and 2. Size 0 checks textSize1, 1
        // checks textSize2, 2 checks textSize3, and any other value falls back to textSize1. If
        // the group's listener fires for this, onCheckedChanged finds the size unchanged and sends
        // no report.
        if (settingInfo.getTextSize() == FROM_USER_CENTER) {
            textSize1.setChecked(true);
        } else if (settingInfo.getTextSize() == FROM_LOGIN) {
            textSize2.setChecked(true);
        } else if (settingInfo.getTextSize() == FROM_DEFAULT_TAB) {
            textSize3.setChecked(true);
        } else {
            textSize1.setChecked(true);
        }
        // The remote default is used unless a mode has been saved locally, where a saved value of
        // -1 means none. Mode 0 checks the scroll radio; any other value, including null, checks
        // the lay radio.
        String photoDisplayMode = RemoteConfigHelper.getInstance().getRemoteConfig().getPhotosDisplayModeNew();
        if (!"-1".equals(SharedPrefsHelper.getPhotoDisplayMode())) {
            photoDisplayMode = SharedPrefsHelper.getPhotoDisplayMode();
        }

        if ("0".equals(photoDisplayMode)) {
            scrollRadio.setChecked(true);
        } else {
            layRadio.setChecked(true);
        }
        settingInfo = SettingManager.getInstance().getSettingInfo();
        // Both push icons follow the stored flags, and the resource fields are kept in step so
        // onClick and setPushEnabled can redraw them.
        if (settingInfo.isIfPush()) {
            articlePushIconRes = R.drawable.setting_push_btn_selected;
        } else {
            articlePushIconRes = R.drawable.setting_push_btn_unselected;
        }

        articlePushIcon.setImageResource(articlePushIconRes);
        if (settingInfo.isIfMessagePush()) {
            messagePushIconRes = R.drawable.setting_push_btn_selected;
        } else {
            messagePushIconRes = R.drawable.setting_push_btn_unselected;
        }
        messagePushIcon.setImageResource(messagePushIconRes);

        // Re-evaluates the default-tab row from the active TabPromote.
        TabInfo.TabPromote promote = TabPromoteManager.getActiveTabPromote();
        this.updateDefaultTab(promote);
    }


    /**
     * Decides whether the default-tab row is shown. No active promote hides it. If the navigation
     * default tab is yuedu, the row is shown. Otherwise it is hidden while cancellations are at
     * least 0 and confirmations at most 0, so 0 cancellations with 0 confirmations hides it, and 1
     * confirmation shows it.
     */
    private void updateDefaultTab(TabInfo.TabPromote promote) {
        if(promote == null) {
            this.hideDefaultTab();
        } else if(TextUtils.equals(NavigateManager.getInstance().getDefaultTab(), "yuedu")) {
            this.showDefaultTab(promote);
        } else if(TabPromoteManager.getPopCancellations() >= 0 && TabPromoteManager.getPopConfirmations() <= 0) {
            this.hideDefaultTab();
        } else {
            this.showDefaultTab(promote);
        }
    }

    /**
     * Fills the row from the promote's texts. When TabPromoteManager.isKuaibaoTab() is true, the
     * icon shows unselected next to the unselected description; otherwise it shows selected. The
     * flag is stored as the icon's tag, which onClick reads back as a Boolean.
     */
    private void showDefaultTab(final TabInfo.TabPromote promote) {
        if(promote == null) {
            this.hideDefaultTab();
        } else {
            this.defaultTabItem.setVisibility(View.VISIBLE);
            boolean isKuaibaoTab = TabPromoteManager.isKuaibaoTab();
            defaultTabItem.setLeftDesc(promote.getSwitchTitle());
            defaultTabItem.setLeftDesc2(isKuaibaoTab ? promote.getUnSelectedDesc() : promote.getSelectedDesc());

            this.defaultTabIcon.setImageResource(isKuaibaoTab ? R.drawable.setting_push_btn_unselected : R.drawable.setting_push_btn_selected);
            this.defaultTabIcon.setTag(Boolean.valueOf(isKuaibaoTab));
        }
    }




    private void hideDefaultTab() {
        this.defaultTabItem.setVisibility(View.GONE);
    }

    /**
     * One listener serves both segmented groups, told apart by the checked id. The photo ids save
     * mode 0 or 1 and broadcast. The text-size ids report only when the size differs from the
     * stored one, then store it on settingInfo along with z, which mirrors userChecking.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        boolean z;
        if (userChecking) {
            userChecking = true;
            z = true;
        } else {
            z = false;
        }
        switch (i) {
            case R.id.scroll:
                SharedPrefsHelper.setPhotoDisplayMode("0");
                notifyChannelChanged();
                return;
            case R.id.lay:
                SharedPrefsHelper.setPhotoDisplayMode("1");
                notifyChannelChanged();
                return;
            case R.id.textSize1:
                if (settingInfo.getTextSize() != 0) {
                    reportTextSize(0);
                }
                settingInfo.setTextSize(0, z);
                return;
            case R.id.textSize2:
                if (FROM_LOGIN != settingInfo.getTextSize()) {
                    reportTextSize(FROM_LOGIN);
                }
                settingInfo.setTextSize(FROM_LOGIN, z);
                return;
            case R.id.textSize3:
                if (FROM_DEFAULT_TAB != settingInfo.getTextSize()) {
                    reportTextSize(FROM_DEFAULT_TAB);
                }
                settingInfo.setTextSize(FROM_DEFAULT_TAB, z);
                return;
            default:
                return;
        }
    }

    /**
     * Saves settingInfo through SettingManager and sends boss_setting_click with font_size set to
     * i. It then notifies the rest of the app with a local broadcast for the textsizechange action
     * and a ClassEvent for this class, which observeTextSizeChange also receives to refresh the
     * label here.
     */
    private void reportTextSize(int i) {
        SettingManager.getInstance().setData(settingInfo);
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.setProperty("from", "0");
        propertiesSafeWrapper.setProperty("key_setting_click", "setting_textsize");
        propertiesSafeWrapper.setProperty("font_size", new StringBuilder(String.valueOf(i)).toString());
        BossReporter.trackEventWithProps(this, "boss_setting_click", propertiesSafeWrapper);
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("com.tencent.reading.textsizechange");
        instance.sendBroadcast(intent);
        EventBus.getInstance().post(new ClassEvent(getClass()));
    }

    /**
     * Reports the mode just saved by reading it back from SharedPrefsHelper, then sends
     * notify_all_channel_action through BroadcastHelper with the application context.
     */
    private void notifyChannelChanged() {
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("photo_display_mode", SharedPrefsHelper.getPhotoDisplayMode());
        BossReporter.trackEventWithProps(this, "boss_photo_display_mode", propertiesSafeWrapper);
        Intent intent = new Intent("notify_all_channel_action");
        BroadcastHelper.send(appContext, intent);
    }

    /**
     * Re-reads the login state every time the screen returns, for example from LoginActivity, so
     * the text and the branch onClick takes match the account. A null or unavailable user counts
     * as logged out. The picture switch is redrawn as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        loggedIn = userInfo != null && userInfo.isAvailable();
        if (logInOutText != null) {
            logInOutText.setText(loggedIn ? getString(R.string.user_center_logout) : getString(R.string.user_center_login));
        }
        refreshPicSwitch();
    }

    /**
     * Every tap lands here. Taps that DisplayUtils marks as rapid are dropped, except on the
     * article push icon. After the switch, boss_setting_click is always sent with
     * reportProperties; only some cases set its key first, so the key is whatever was last stored
     * in that field.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.article_push_setting_icon && DisplayUtils.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.log_in_out_text:
                if (loggedIn) {
                    onLogoutClick();
                    break;
                } else {
                    gotoLogin();
                    break;
                }
            case R.id.lock_screen_setting_entry:
                startPushSetup();
                break;
            case R.id.article_push_setting_icon:
                // Turning article push off needs confirmation through dialog 1043. Turning it on
                // takes effect at once: icon, settingInfo, saved prefs, report, applied push
                // switch and a push report request.
                if (settingInfo.isIfPush()) {
                    showDialog(1043);
                    break;
                }
                articlePushIconRes = R.drawable.setting_push_btn_selected;
                articlePushIcon.setImageResource(articlePushIconRes);
                settingInfo.setIfPush(true);
                SettingPrefs.saveSettings(settingInfo);
                reportPushSetting("1", "open", true);
                PushSwitchHelper.applyPushSwitch(this.getApplicationContext());
                Application.getInstance().sendReportPushRequest();
                break;
            case R.id.message_push_setting_icon:
                // Message push follows the same pattern with dialog 1044, but without
                // sendReportPushRequest. Calling reportPushSetting with false also submits a
                // MsgPushSwitchRequest.
                if (settingInfo.isIfMessagePush()) {
                    showDialog(1044);
                    break;
                }
                messagePushIconRes = R.drawable.setting_push_btn_selected;
                messagePushIcon.setImageResource(messagePushIconRes);
                settingInfo.setIfMessagePush(true);
                SettingPrefs.saveSettings(settingInfo);
                reportPushSetting("1", "open", false);
                PushSwitchHelper.applyPushSwitch(this.getApplicationContext());
                break;
            case R.id.push_associated_startup:
                // Refreshes StartupManager, resets StartupHelper and tracks the tap, in that
                // order.
                StartupManager.getInstance().refresh();
                StartupHelper.reset();
                StartupTracker.track();
                break;

            case R.id.setting_about:
                reportProperties.setProperty("key_setting_click", "setting_about");
                Intent intent_about = new Intent();
                intent_about.setClass(this, AboutActivity.class);
                startActivity(intent_about);
                break;
            case R.id.setting_user_activity:
                reportProperties.setProperty("key_setting_click", "setting_user_activity");
                openUserActivity();
                break;
            case R.id.setting_debug:
                // The debug route opens only when DisplayUtils.isDebug() is true, even though the
                // row's click listener is always bound.
                if (DisplayUtils.isDebug()) {
                    Router.buildRequestFromString(this, "/debug").open();
                }
                break;
            case R.id.setting_big_wang_card:
                // Opens the configured H5 url with its title and a shown title bar; if there is no
                // config entry, nothing opens.
                DaWangKaSettingSwitch daWangKaSettingSwitch = RemoteConfigHelper.getInstance().getRemoteConfig().getSettingShowBigWangCard();
                if (daWangKaSettingSwitch != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.tencent.reading.url", daWangKaSettingSwitch.h5Url);
                    bundle.putString("com.tencent.reading.newsdetail", daWangKaSettingSwitch.title);
                    bundle.putBoolean("com.tencent.reading.show_title", true);
                    Router.buildRequestFromString(appContext, "/detail/web/browse")
                            .withBundle(bundle)
                            .open();
                }
                break;
            case R.id.setting_clear_cache:
                reportProperties.setProperty("key_setting_click", "setting_clear_cache");
                // The clear-cache dialog goes through message 1024 on settingHandler, whose
                // handleMessage calls showDialog(1024).
                settingHandler.sendEmptyMessage(1024);
                break;
            case R.id.setting_pic_switch:
                // Flips the saved high-quality flag, then redraws the icon from the saved value.
                if (SharedPrefsHelper.isHighQualityPic()) {
                    SharedPrefsHelper.setHighQualityPic(false);
                } else {
                    SharedPrefsHelper.setHighQualityPic(true);
                }
                refreshPicSwitch();
                break;
            case R.id.default_tab_setting_icon:
                    TabInfo.TabPromote promote = TabPromoteManager.getActiveTabPromote();
                    if (promote != null) {
                        // A true tag, set by showDefaultTab when isKuaibaoTab holds, means the
                        // switch is off. Saving promote.tab turns it on without asking, and the
                        // row is redrawn. Turning it off asks first through showDefaultTabDialog.
                        if ((Boolean) v.getTag()) {
                            TabPromoteManager.saveTabPromoteWhich(promote.tab, true);
                            updateDefaultTab(promote);
                            //添加埋点数据
                            TabPromoteManager.reportTabAction("settings_dashi_default_tab", "on",null);

                        } else {
                            showDefaultTabDialog(promote);
                    }
                }
                break;
            case R.id.setting_privacy:
                Router.buildRequestFromString(this, "/setting/privacy").open();
                break;
            case R.id.setting_textsize:
                Intent intent = new Intent();
                intent.setClass(this, TextChangeActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_welfare_switch_icon:
                // Toggles welfareSwitchOn only; the server sync waits until onPause.
                initWelfareSwitch(false);
                break;
            default:
                reportProperties.setProperty("key_setting_click", "unknown");
                break;
        }
        BossReporter.trackEventWithProps(this, "boss_setting_click", reportProperties);
    }
    /**
     * Confirm saves null as the promoted tab, redraws the row and reports off. Cancel only
     * dismisses, so the setting stays as it was.
     */
    private void showDefaultTabDialog(final TabInfo.TabPromote promote) {
        final CustomCommonDialog dialog = new CustomCommonDialog(this).setTitleText(promote.getTitle()).setSubTitleText(promote.getMessage());


        dialog.setCancelButton(promote.getNegative(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        }).setConfirmButton(promote.getPositive(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                TabPromoteManager.saveTabPromoteWhich(null, true);
                updateDefaultTab(promote);

                //添加埋点数据
                TabPromoteManager.reportTabAction("settings_dashi_default_tab", "off",null);

            }
        });
        dialog.show();
    }

    /**
     * Reports the tap as logout, then shows the dialog, whose callbacks report confirm or cancel.
     */
    public void onLogoutClick() {
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("action", "logout");
        BossReporter.trackEventWithProps(this, "boss_setting_logout", propertiesSafeWrapper);
        showLogoutDialog();
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * LogoutDialogs builds the dialog. A null result is neither shown nor treated as an error and
     * is returned as null. On confirm, the report is sent and the screen quits through
     * quitActivity.
     */
    private Dialog showLogoutDialog() {
        Dialog dialog = LogoutDialogs.createLogoutDialog(this, new LogoutDialogs.Callback() {
            @Override
            public void onConfirm() {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("action", "confirm");
                BossReporter.trackEventWithProps(SettingActivity.this, "boss_setting_logout", properties);
                quitActivity();
            }

            @Override
            public void onCancel() {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("action", "cancel");
                BossReporter.trackEventWithProps(SettingActivity.this, "boss_setting_logout", properties);
            }
        });
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Sent when the cancel button of a push-off dialog is pressed.
     */
    private void reportPushCancel(boolean z) {
        reportPushSetting("1", "cancel", z);
    }

    /**
     * Turns push off after the confirm button in dialog 1043 or 1044. With z true it turns off
     * article push: it also records the close time, sets isUserCloseOEMPushInSettingBefore,
     * disables the push switch and sends the push report request. With z false it clears only
     * message push. Both paths save, report confirm with if_push 0, and reapply the switch.
     */
    private void setPushEnabled(boolean z) {
        if (z) {
            articlePushIconRes = R.drawable.setting_push_btn_unselected;
            articlePushIcon.setImageResource(articlePushIconRes);
            settingInfo.setIfPush(false);
            SharedPrefsHelper.setPushCloseTime(System.currentTimeMillis());
            settingInfo.isUserCloseOEMPushInSettingBefore = true;// 记录上次用户在设置里手动关闭推送的值
            PushSwitchHelper.disablePushSwitch(Application.getInstance());
            Application.getInstance().sendReportPushRequest();
        } else {
            messagePushIconRes = R.drawable.setting_push_btn_unselected;
            messagePushIcon.setImageResource(messagePushIconRes);
            settingInfo.setIfMessagePush(false);
        }
        SettingPrefs.saveSettings(settingInfo);
        reportPushSetting("0", "confirm", z);
        PushSwitchHelper.applyPushSwitch(this.getApplicationContext());
    }

    /**
     * z picks the event name: boss_setting_push for article push and boss_message_setting_push for
     * message push. For message push it also submits a MsgPushSwitchRequest with the body built by
     * that request.
     */
    private void reportPushSetting(String str, String str2, boolean z) {
        String str3 = z ? "boss_setting_push" : "boss_message_setting_push";
        Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put("if_push", str);
        propertiesSafeWrapper.put("action", str2);
        BossReporter.trackEventWithProps(this, str3, propertiesSafeWrapper);
        if (!z) {
            MsgPushSwitchRequest msgPushSwitchRequest = new MsgPushSwitchRequest();
            TaskExecutor.submit(msgPushSwitchRequest, msgPushSwitchRequest.buildBody());
        }
    }

    /**
     * Builds the yes/no push-off dialog. i is the managed dialog id to dismiss, i2 the message
     * string resource, and z the article-or-message choice passed on to reportPushCancel or
     * setPushEnabled.
     */
    private Dialog createConfirmDialog(final int i, int i2, final boolean z) {
        return new CustomCommonDialog(this).setTitleText(getResources().getString(R.string.dialog_title)).setSubTitleText(getResources().getString(i2)).setCancelButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPushCancel(z);
                dismissDialog(i);
            }
        }).setConfirmButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPushEnabled(z);
                dismissDialog(i);
            }
        });
    }

    /**
     * Managed-dialog factory. Android calls it the first time showDialog is used with an id and
     * reuses that Dialog afterwards. Ids: 1024 clears the cache, 1027 is an information dialog
     * with OK, and 1043 and 1044 confirm turning off article and message push. Any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog createConfirmDialog;
        switch (i) {
            case 1024:
                createConfirmDialog = new CustomCommonDialog(this).setTitleText(getResources().getString(R.string.dialog_clean_title)).setSubTitleText(getResources().getString(R.string.dialog_clean_info)).setCancelButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BossReporter.trackEvent(SettingActivity.this, "clear_cache_dialog_cancel");
                        dismissDialog(1024);
                    }
                }).setConfirmButton(getResources().getString(R.string.dialog_clean_start), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts ClearCacheEvent first, then clears the image, file and data caches
                        // on this thread and shows the finish toast. The size label is set to 0
                        // without measuring again.
                        postClearCacheEvent();
                        ImageLibrary.clearCache();
                        CleanUtil.clearFileCache();
                        CleanUtil.clearDataCache();
                        String string = getResources().getString(R.string.dialog_clean_finish);
                        if (string != null) {
                            Toast.makeText(SettingActivity.this, string, Toast.LENGTH_SHORT).show();
                        }
                        clearCacheSizeText.setText(String.format(getResources()
                                .getString(R.string.setting_clear_cache_size), "0"));
                        BossReporter.trackEvent(SettingActivity.this, "clear_cache_dialog_confirm");
                        dismissDialog(1024);
                    }
                });
                // Reported when the dialog is built, which with managed dialogs happens on the
                // first show for this id, not on every show.
                BossReporter.trackEvent(this, "clear_cache_dialog_show");
                break;
            case 1027:
                createConfirmDialog = new CustomCommonDialog(this).setTitleText(getResources().getString(R.string.dialog_title)).setSubTitleText(getResources().getString(R.string.dialog_clean_noneed)).setConfirmButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog(1027);
                    }
                });
                break;
            case 1043:
                createConfirmDialog = createConfirmDialog(1043, R.string.dialog_push_info, true);
                break;
            case 1044:
                createConfirmDialog = createConfirmDialog(1044, R.string.dialog_message_push_info, false);
                break;
            default:
                createConfirmDialog = null;
                break;
        }
        return createConfirmDialog;
    }

    /**
     * The event carries this class and 0, the value FROM_USER_CENTER holds.
     */
    private void postClearCacheEvent() {
        ClearCacheEvent clearCacheEvent = new ClearCacheEvent(SettingActivity.class, FROM_USER_CENTER);
        EventBus.getInstance().post(clearCacheEvent);
    }

    /**
     * SettingObserver callback from SettingManager. It attaches the current user when one is
     * available, saves the passed info, and redraws every control. refreshSettingState then reads
     * SettingManager again rather than using the argument.
     */
    @Override
    public void updateSetting(SettingInfo settingInfo) {
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            settingInfo.setUserInfo(AccountManager.getInstance().getUserInfo());
        }
        SettingPrefs.saveSettings(settingInfo);
        refreshSettingState();
    }

    /**
     * Saves settingInfo on every pause. The welfare switch is synced only if it differs from
     * welfareSwitchBefore. Example: on at start and tapped once, so now off: WelfareSwitchEvent
     * gets 1, envelope visibility gets false, and the sync body has welfareSwitch 0. If tapped
     * twice it is back to on, and nothing is sent. welfareSwitchBefore is updated first, so a
     * later pause does not resend.
     */
    @Override
    protected void onPause() {
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            settingInfo.setUserInfo(AccountManager.getInstance().getUserInfo());
        }
        SettingPrefs.saveSettings(settingInfo);
        if (welfareSwitchBefore != welfareSwitchOn) {
            welfareSwitchBefore = welfareSwitchOn;
            EventBus.getInstance().post(new WelfareSwitchEvent(SettingActivity.class, (welfareSwitchOn ? 0 : 1)));
            // The navigation refresh runs only once its h5Helper reports ready.
            if (NavigateManager.getInstance().h5Helper.isReady()) {
                NavigateManager.getInstance().refresh((SkinResources) null);
            }
            EnvelopeManager.getInstance().postVisibilityEvent(welfareSwitchOn);
            SettingSwitchParam settingSwitchParam = new SettingSwitchParam();
            settingSwitchParam.welfareSwitch = welfareSwitchOn ? 1 : 0;
            TaskExecutor.submit(NewsApiRequests.getInstance().buildSyncSettingsRequest(JSON.toJSONString(settingSwitchParam)), null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the observers added in onCreate, cancels downloads under the default tag, and
        // detaches the update callback while an update is running.
        SettingManager.getInstance().removeObserver(this);
        StartupManager.getInstance().removeListener(pushStartupCallback);
        FileDownloadManager.getInstance().cancelByTag(FileDownloadManager.getDefaultTag());
        if (RdmUpdateChecker.isUpdating()) {
            RdmUpdateChecker.getInstance().setCallback((RdmUpdateChecker.UpdateCallback) null);
        }
        if (guideView != null) {
            guideView.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Back quits through quitActivity unless back is disabled. Menu is consumed.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && !backDisabledFlag) {
            quitActivity();
            return true;
        } else if (i == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyUp(i, keyEvent);
        }
    }

    /**
     * Reapplies row backgrounds by block position (top, mid, bottom or whole block) and each
     * item's own theme. It reruns refreshActivityEntries because that method sets the activity
     * row's background.
     */
    @Override
    public void applyTheme() {
        textSizeItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        if (midBlockItem != null) {
            midBlockItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        }
        clearCacheItem.setBackgroundResource(R.drawable.setting_bottom_block_selector);
        aboutItem.setBackgroundResource(R.drawable.setting_top_block_selector);
        checkUpdateView.setBackgroundResource(R.drawable.setting_mid_block_selector);
        debugItem.setBackgroundResource(R.drawable.setting_all_block_selector);
        pushStartupItem.setBackgroundResource(R.drawable.setting_top_block_selector);
        textSizeItem.applyTheme(this);
        if (midBlockItem != null) {
            midBlockItem.applyTheme(this);
        }
        clearCacheItem.applyTheme(this);
        aboutItem.applyTheme(this);
        debugItem.applyTheme(this);
        pushStartupItem.applyTheme(this);
        refreshActivityEntries();
        scrollView.setBackgroundColor(getResources().getColor(R.color.setting_scroll_view_bg_color));
        if (maskView != null) {
            maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
        }
    }

    /**
     * Uses two conditions. The app wall is open when the OEM config does not hide it and
     * getOpenAppWall equals 1, ignoring case. The user activity is open when the model exists, has
     * isOpen 1 and is not disabled by the OEM config. The activity row shows whenever the second
     * holds, and part4 is hidden only when both fail. The big-card flag can then show part4 again.
     */
    private void refreshActivityEntries() {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        UserActivityModel userActivityModel = remoteConfigV2.getActivity();
        boolean isVisible = !OemConfig.getInstance().isAppWallHidden() && "1".equalsIgnoreCase(remoteConfigV2.getOpenAppWall());
        boolean isVisible2 = (userActivityModel == null || userActivityModel.isOpen != 1 || OemConfig.getInstance().isAppWallDisabled()) ? false : true;

        userActivityItem.setVisibility(View.VISIBLE);
        if (isVisible && isVisible2) {
            userActivityItem.setBackgroundResource(R.drawable.setting_view_bg_selector);
        } else if (isVisible && !isVisible2) {
            userActivityItem.setVisibility(View.GONE);
        } else if (!isVisible && isVisible2) {
            userActivityItem.setBackgroundResource(R.drawable.setting_view_bg_selector);
        } else {
            userActivityItem.setVisibility(View.GONE);
            part4Layout.setVisibility(View.GONE);
        }

        if (remoteConfigV2.isShowBigWangCard()) {
            part4Layout.setVisibility(View.VISIBLE);
            bigWangCardItem.setVisibility(View.VISIBLE);
        } else {
            bigWangCardItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the press report, then opens the configured activity url. A blank url opens nothing, a
     * url not starting with http is opened as a router path, and an http url opens the web item
     * page with an Item of type 11, the title and a toolbar.
     */
    private void openUserActivity() {
        BossReporter.trackEvent(Application.getInstance(), "boss_user_activity_press");
        Bundle bundle = new Bundle();
        Item item = new Item();
        String url = RemoteConfigHelper.getInstance().getRemoteConfig().getActivity().url;
        item.setUrl(url);
        item.setArticletype("11");
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("url", url);
        bundle.putString("com.tencent.reading.newsdetail", "活动");
        bundle.putBoolean("com.tencent.reading.webbrowser.toolbar", true);
        if (!StringUtils.isBlank((CharSequence) url)) {

            if (!url.startsWith("http")) {
                Router.buildRequestFromString(appContext, url).open();
            } else {
                Router.buildRequestFromString(appContext, "/detail/web/item")
                        .withParam("showtitle", true)
                        .withBundle(bundle).open();
            }
        }
    }

    /**
     * With isInit true, it loads the saved value into both fields, defaulting to true when unset,
     * and shows the envelope's description image if that config exists. With false, it flips
     * welfareSwitchOn, saves it at once and reports the new state. Both paths redraw the icon.
     */
    private void initWelfareSwitch(boolean isInit) {
        if (isInit) {
            // 初始化
            welfareSwitchBefore = SharedPrefsHelper.getBooleanPref("welfare_switch_for_all", true);
            welfareSwitchOn = welfareSwitchBefore;

            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig != null && remoteConfig.getEnvelope() != null && welfareSwitchItem != null) {
                welfareSwitchItem.setLeftDesc2ImageVisible(true, remoteConfig.getEnvelope().welfareSettingUrl);
            }
        } else {
            welfareSwitchOn = !welfareSwitchOn;
            SharedPrefsHelper.setBooleanPref("welfare_switch_for_all", welfareSwitchOn);
            ElementAreaReport.create()
                    .setArea("list_setting")
                    .setAction(BossCommonParams.getCommonParams())
                    .setElement(BossCommentParams.createButtonParams("welfare_button", ""))
                    .withParam("state", welfareSwitchOn ? "on" : "off").send();
        }

        welfareSwitchIcon.setBackgroundResource(welfareSwitchOn ? R.drawable.setting_push_btn_selected : R.drawable.setting_push_btn_unselected);
    }

    /**
     * Created on the main thread in initViews. It holds the activity through a WeakReference, so a
     * queued message does not keep a finished screen reachable.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<SettingActivity> activityRef;

        SettingHandler(SettingActivity settingActivity) {
            activityRef = new WeakReference<>(settingActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // If the activity has been collected, get() returns null and the call below throws
            // inside the try, so the message is dropped. 1024 is the only message handled.
            SettingActivity settingActivity = activityRef.get();
            switch (message.what) {
                case 1024:
                    try {
                        settingActivity.showDialog(1024);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                default:
            }
        }
    }

    /**
     * Fixed page id string for reports made from this screen.
     */
    @Override
    public String getBossPageId() {
        return "44";
    }
}
