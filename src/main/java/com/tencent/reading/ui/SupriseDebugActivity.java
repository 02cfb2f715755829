/*
 * Debug settings screen with toggles for local DNS, log writing, preload debugging, the
 * favor-to-Weixin button status and hiding the super top, a network-check link, and panels showing
 * build, git and plugin details. onCreate inflates the layout, initViews copies each setting's
 * current value into its row's right-hand checkbox icon, and setListeners sends each row click to
 * onClick, which flips the stored setting and its icon together. A one-second timer blocks early
 * taps: clickAllowed starts true, onClick drops clicks while it is true, and the timer task sets
 * it false. onPause cancels the timer and onResume restarts the delay if it had not yet run.
 */
package com.tencent.reading.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.debughelper.DebugCallbackHolder;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.replugin.PluginInfoHolder.PluginInfoProvider;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.view.HeadPullRelativeLayout;
import com.tencent.reading.ui.view.SettingItemView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.renews.network.http.HttpConfig;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import java.util.Timer;
import java.util.TimerTask;

public class SupriseDebugActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only to clear the git panel at startup, so it shows nothing until its row is tapped.
     */
    private final String emptyText = "";
    private SettingItemView dnsItem;//DNS
    private SettingItemView checkNetItem;//检查网络
    private SettingItemView writeLogItem;//输出日志
    private SettingItemView preloadDebugItem;
    private SettingItemView favorWeixinItem;//收藏到微信
    private SettingItemView svnInfoItem, buildInfoItem;//构建版本build时间等等信息
    private SettingItemView pluginInfoItem;//插件信息
    private SettingItemView hideSuperTopItem;
    private ImageView dnsIcon;
    /**
     * Drawable last applied to dnsIcon; set from HttpConfig.DnsLocal.enabled in initViews and
     * chosen again on each DNS toggle.
     */
    private int dnsIconRes;
    private int writeLogIconRes;
    private TextView svnInfoView;
    private TextView pluginInfoView;
    private SettingItemView sendQqItem;// 发送Qq
    private TitleBar titleBar;
    private HeadPullRelativeLayout scrollView;

    /** 打开页面后一秒内为 true，此期间忽略点击 **/
    private boolean clickAllowed = true;
    /**
     * Owned by this activity; null between onPause and the next onResume that needs a fresh delay.
     */
    private Timer timer = new Timer();
    /**
     * Runs once on the Timer's own thread after the delay and only ever sets clickAllowed to
     * false, which is what lets onClick start handling taps.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            clickAllowed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suprise_debug);
        initViews();
        setListeners();
        // Example: opened at t=0, any tap before about t=1000 ms is ignored; after the task runs,
        // taps are handled.
        timer.schedule(timerTask, 1000L);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.debug_title);
        scrollView = (HeadPullRelativeLayout) findViewById(R.id.debug_scroll);

        sendQqItem = (SettingItemView) findViewById(R.id.send_qq);
        dnsItem = (SettingItemView) findViewById(R.id.setting_dns);
        checkNetItem = (SettingItemView) findViewById(R.id.check_net_info);
        writeLogItem = (SettingItemView) findViewById(R.id.setting_write_log);
        preloadDebugItem = (SettingItemView) findViewById(R.id.setting_open_preload_debug);
        favorWeixinItem = (SettingItemView)findViewById(R.id.setting_favor_to_weixin);
        svnInfoItem = (SettingItemView) findViewById(R.id.get_svn_info);

        buildInfoItem = (SettingItemView)findViewById(R.id.get_build_info);
        long buildTimestamp = DeviceIdentity.getBuildTimestamp();
        // The build time comes from DeviceIdentity and is shown as the row's left description,
        // e.g. "Build:" followed by a yyyy-MM-dd HH:mm:ss stamp.
        buildInfoItem.setLeftDesc("Build:" + DisplayUtils.formatDate("yyyy-MM-dd HH:mm:ss", buildTimestamp));

        svnInfoView = (TextView) findViewById(R.id.setting_svn);
        svnInfoView.setText(emptyText);

        pluginInfoItem = (SettingItemView) findViewById(R.id.get_plugin_info);
        pluginInfoView = (TextView) findViewById(R.id.setting_plugin);
        hideSuperTopItem = (SettingItemView)findViewById(R.id.hide_super_top);

        // Cached so the DNS branch of onClick can change the icon without another lookup.
        dnsIcon = dnsItem.getRightIcon();

        // Plugin text is set once here; togglePluginInfo only changes visibility, so the panel
        // shows the info read when the screen was created.
        showPluginName();
        // Each checkbox icon mirrors a stored value: the selected box means on, the plain box
        // means off.
        if (HttpConfig.DnsLocal.enabled) {
            dnsIconRes = R.drawable.global_btn_single_box_selected;
        } else {
            dnsIconRes = R.drawable.global_btn_single_box;
        }
        if (!DebugHelperService.getInstance().getNeedLog()) {
            writeLogIconRes = R.drawable.global_btn_single_box;
        } else {
            writeLogIconRes = R.drawable.global_btn_single_box_selected;
        }
        writeLogItem.getRightIcon().setImageResource(writeLogIconRes);

        // Same rule for the preload debug flag held by DebugCallbackHolder.callback.
        int preloadDebugResId = DebugCallbackHolder.callback.isEnabled() ?
                R.drawable.global_btn_single_box_selected : R.drawable.global_btn_single_box;
        preloadDebugItem.getRightIcon().setImageResource(preloadDebugResId);

        if (!ShareManager.getFavorToWXBtnShowStatus()) {
            favorWeixinItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box);
        } else {
            favorWeixinItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box_selected);
        }

        if (!SharedPrefsHelper.isHideSuperTop()) {
            hideSuperTopItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box);
        } else {
            hideSuperTopItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box_selected);
        }

        // Applied last, after dnsIconRes was picked at the start of this block.
        dnsIcon.setImageResource(dnsIconRes);
        // Adjusts the title bar for immersive display with a zero extra offset.
        ImmersiveUtils.applyImmersive(titleBar, this, 0);
    }

    private void setListeners() {
        dnsItem.setOnClickListener(this);
        sendQqItem.setOnClickListener(this);
        checkNetItem.setOnClickListener(this);
        writeLogItem.setOnClickListener(this);
        preloadDebugItem.setOnClickListener(this);
        svnInfoItem.setOnClickListener(this);
        favorWeixinItem.setOnClickListener(this);
        hideSuperTopItem.setOnClickListener(this);
        pluginInfoItem.setOnClickListener(this);
        // The title bar's left button leaves through quitActivity, the same path onKeyUp uses for
        // the back key.
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyTheme() {
        super.applyTheme();

        sendQqItem.setThemeMode(this);
        dnsItem.setThemeMode(this);
        checkNetItem.setThemeMode(this);
        writeLogItem.setThemeMode(this);
        favorWeixinItem.setThemeMode(this);
        svnInfoItem.setThemeMode(this);
        buildInfoItem.setThemeMode(this);

        // Rows get top, mid or bottom block selectors so they draw as grouped blocks on the scroll
        // background.
        scrollView.setBackgroundColor(getResources().getColor(R.color.setting_scroll_view_bg_color));
        dnsItem.setBackgroundResource(R.drawable.setting_top_block_selector);
        sendQqItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        checkNetItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        svnInfoItem.setBackgroundResource(R.drawable.setting_bottom_block_selector);
        buildInfoItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        writeLogItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        favorWeixinItem.setBackgroundResource(R.drawable.setting_mid_block_selector);
        pluginInfoItem.setBackgroundResource(R.drawable.setting_bottom_block_selector);

        // The git panel takes its background through the theme helper rather than a direct
        // resource call.
        themeSettingsHelper.applyThemeBackground(this, svnInfoView, R.drawable.setting_bottom_block_selector);
    }

    @Override
    public void onClick(View v) {
        // While clickAllowed is still true (first second) or DisplayUtils.isFastClick() reports
        // true, the click is dropped before any setting changes.
        if (clickAllowed || DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.setting_dns:
                // Icon is picked from the value before it flips, so it shows the new state; e.g.
                // enabled false gives the selected box, then enabled becomes true and that value
                // is passed to DebugHelperService.
                if (!HttpConfig.DnsLocal.enabled) {
                    dnsIconRes = R.drawable.global_btn_single_box_selected;
                } else {
                    dnsIconRes = R.drawable.global_btn_single_box;
                }
                dnsIcon.setImageResource(dnsIconRes);
                HttpConfig.DnsLocal.enabled = !HttpConfig.DnsLocal.enabled;
                DebugHelperService.getInstance().setEnableDnsLocal(HttpConfig.DnsLocal.enabled);
                break;
            case R.id.setting_favor_to_weixin:
                // Reads the stored status, writes its opposite and shows the matching icon, so
                // each tap flips the button status once.
                if (!ShareManager.getFavorToWXBtnShowStatus()) {
                    ShareManager.setFavorToWXBtnShowStatus(true);
                    favorWeixinItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box_selected);
                } else {
                    ShareManager.setFavorToWXBtnShowStatus(false);
                    favorWeixinItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box);
                }
                break;
            case R.id.get_svn_info:
                // Rebuilds the info text and toggles the panel's visibility on each tap.
                showGitInfo();
                break;
            case R.id.get_plugin_info:
                togglePluginInfo();
                break;
            case R.id.setting_write_log:
                // Log writing is toggled on DebugHelperService and the icon follows the value just
                // written.
                if (DebugHelperService.getInstance().getNeedLog()) {
                    DebugHelperService.getInstance().setNeedLog(false);
                    writeLogIconRes = R.drawable.global_btn_single_box;
                } else {
                    DebugHelperService.getInstance().setNeedLog(true);
                    writeLogIconRes = R.drawable.global_btn_single_box_selected;
                }
                writeLogItem.getRightIcon().setImageResource(writeLogIconRes);
                break;
            case R.id.setting_open_preload_debug:
                // Computes the new value first so the icon and the callback both get the same
                // flipped state.
                boolean isEnabled = !DebugCallbackHolder.callback.isEnabled();
                int resId = isEnabled ? R.drawable.global_btn_single_box_selected : R.drawable.global_btn_single_box;
                preloadDebugItem.getRightIcon().setImageResource(resId);
                DebugCallbackHolder.callback.setEnabled(isEnabled);
                break;
            case R.id.check_net_info:
                // Opens the web browse route on a fixed network-check page, with a title and a
                // source tag of debug_activity.
                Router.buildRequestFromString(this, "/detail/web/browse")
                        .withParam("com.tencent.reading.url", "http://ping.netcheck.example/r.news.example")
                        .withParam("com.tencent.reading.from", "debug_activity")
                        .withParam("com.tencent.reading.newsdetail", "网络状况检查")
                        .withParam("com.tencent.reading.show_title", true)
                        .start();
                break;
            case R.id.hide_super_top:
                // The icon is chosen from the old value (hidden gives the plain box, shown gives
                // the selected box), then the opposite value is saved.
                boolean isHideSuperTop = SharedPrefsHelper.isHideSuperTop();
                if (isHideSuperTop) {
                    hideSuperTopItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box);
                } else {
                    hideSuperTopItem.getRightIcon().setImageResource(R.drawable.global_btn_single_box_selected);
                }
                SharedPrefsHelper.setHideSuperTop(!isHideSuperTop);//更新状态
                break;
            default:
                break;
        }
    }

    /**
     * 开启或隐藏显示git信息面板
     */
    private void showGitInfo() {
        // Re-read on every tap, so the panel reflects the current git.ini content and current
        // debug state.
        String git = FileUtils.readFileContent("git.ini");
        String versionCode = "" + DeviceIdentity.getVersionCode();
        String versionName = DeviceIdentity.getVersionName();
        PackageManager pm = getPackageManager();
        ApplicationInfo ai = null;
        try {
            // If the package lookup throws, ai stays null and targetSdkVersion is shown as 0.
            ai = pm.getApplicationInfo("com.tencent.readingplus", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int apiLevel =  ai != null ? ai.targetSdkVersion : 0;
        final String isPatchVer = "isPatchVer:" + DeviceIdentity.isPatchEnabled();
        final String classLoader = "classloader:" + getClassLoader();
        final String fixChannel = "fixchannel:" + DisplayUtils.getFixChannel();
        final String log = "log:" + DebugCallbackHolder.callback.getLogStatus();

        // One field per line: target SDK, version code and name, trimmed git text, patch flag,
        // class loader, fix channel and log status.
        String gitInfo = "targetSdkVersion:" + apiLevel +
                "\nversionCode:" + versionCode
                + "\nversionName:" + versionName
                + "\n" + git.trim()
                + "\n" + isPatchVer
                + "\n" + classLoader
                + "\n" + fixChannel
                + "\n" + log;
        svnInfoView.setText(gitInfo);

        // The text is set before toggling, so a tap that hides the panel still refreshes its
        // content for the next show.
        if (svnInfoView.getVisibility() == View.VISIBLE) {
            svnInfoView.setVisibility(View.GONE);
        } else {
            svnInfoView.setVisibility(View.VISIBLE);
        }
    }


    private void showPluginName() {
        // PluginInfoProvider supplies the whole text; this view adds no formatting.
        pluginInfoView.setText(PluginInfoProvider.getPluginInfo());
    }

    private void togglePluginInfo() {
        // Flips between visible and gone; the text is left as set in initViews.
        if (pluginInfoView.getVisibility() == View.VISIBLE) {
            pluginInfoView.setVisibility(View.GONE);
        } else {
            pluginInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed on key up and closes through quitActivity; every other key goes to
            // the base class.
            case KeyEvent.KEYCODE_BACK:
                quitActivity();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling drops a task that has not yet run and ends the timer thread. A cancelled
        // Timer cannot schedule again, so onResume sets the delay again on a new Timer.
        if (timer != null) {
            timer.cancel();
            // Nulling the field is how onResume knows a new Timer must be built.
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only if paused before the delay ran; once clickAllowed is false, taps are
        // already allowed and no timer is needed, so timer stays null.
        if (timer == null && clickAllowed) {
            timer = new Timer();
            // A new TimerTask is created because a TimerTask that was scheduled or cancelled
            // cannot be scheduled again; the full one-second delay starts over.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    clickAllowed = false;
                }
            };
            timer.schedule(timerTask, 1000L);
        }
    }
}
