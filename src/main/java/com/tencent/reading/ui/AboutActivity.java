/*
 * Shows the app's about page, with the version and build text, links to the privacy and license
 * pages, and hidden ways into diagnostics. Taps on the logo and on the version text share one
 * static counter and one timestamp, so a burst of quick taps opens either the fault-report dialog
 * or the debug activity. The report dialog passes each choice to an upload, share or copy helper,
 * and its list of items depends on whether remote config supplies an upload-logs URL. Sharing
 * shows a progress bar that a ShareEvent from the event bus or onStop hides. Uploading disables
 * the title bar's second right button until a delayed handler message turns it back on.
 */
package com.tencent.reading.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.ShareUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bootloader.init.LoadCallback;
import com.tencent.thinker.framework.base.ThemeCallback;
import com.tencent.thinker.framework.base.event.RxEventBus;
import com.tencent.thinker.framework.base.share.WxEntryLocator;
import com.tencent.thinker.framework.base.share.model.ShareEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import rx.functions.Action1;

public class AboutActivity extends BaseActivity implements View.OnClickListener, ThemeCallback {
    /**
     * Static, so the tap count outlives this activity instance and is shared by the logo and
     * version-text listeners; quick taps that alternate between the two views add to the same
     * count.
     */
    private static int clickCount = 1;
    private long clickTime;
    private ProgressBar progressBar;
    private TitleBar titleBar;
    /**
     * Time of the last logo or version-text tap, first set when the views are built. The report
     * dialog also compares against it to drop taps that come too soon.
     */
    private long lastClickTime;
    /**
     * Makes sure the location status is logged at most once for each activity instance, however
     * often the report dialog opens.
     */
    private boolean locationRequested;
    private View maskView;
    private RelativeLayout aboutPage = null;
    private RelativeLayout contentLayout = null;
    private Button privacyButton = null;
    private Button licenseButton = null;
    private ImageView copyrightIcon = null;
    private ImageView logoView = null;
    private TextView serialText = null;
    private TextView versionText = null;
    private String serialNumber = null;
    private String buildInfo = null;
    /**
     * Only read in onKeyUp. While it is false, releasing the back key quits the page.
     */
    private boolean backKeyDisabled = false;
    /**
     * Its ActivityHandler holds only a weak reference to this activity, so a delayed message can't
     * keep a finished page alive.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Built once, when the class loads, from the device's version name with a leading "v". Both
     * the version label and the build line use it.
     */
    public static final String ABOUT_VERSION = "v" + DeviceIdentity.getVersionName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        bindListeners();
    }

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.about_title);
        // This first show or hide choice only lasts until onResume, which decides again using the
        // remote-config flag.
        if (DisplayUtils.isDebug() || DeviceIdentity.isRdm()) {
            this.titleBar.showSecondRightBtn();
        } else {
            this.titleBar.hideSecondRightBtn();
        }
        this.maskView = findViewById(R.id.mask_view);
        this.aboutPage = (RelativeLayout) findViewById(R.id.about_page);
        this.copyrightIcon = (ImageView) findViewById(R.id.icon_copyright);
        this.logoView = (ImageView) findViewById(R.id.about_logo);
        this.privacyButton = (Button) findViewById(R.id.btn_privacy);
        this.licenseButton = (Button) findViewById(R.id.btn_license);
        this.serialText = (TextView) findViewById(R.id.text_serial);
        this.versionText = (TextView) findViewById(R.id.about_app_version);
        this.versionText.setText("版本号 : " + ABOUT_VERSION);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);
        this.serialNumber = DeviceIdentity.getUniqueId();
        this.buildInfo = DisplayUtils.getBuildInfo();
        // The build info is appended straight after " Build" with no separator. When getBuildInfo
        // returns null, the line ends with " Build".
        StringBuilder buildInfoBuilder = new StringBuilder();
        buildInfoBuilder.append(ABOUT_VERSION + " Build");
        String str = this.buildInfo;
        if (str != null) {
            buildInfoBuilder.append(str);
        }
        this.serialText.setText(buildInfoBuilder.toString());
        // Setting this at creation means the report dialog's 1000 ms guard and the first tap's 800
        // ms window both start from the moment the page was built.
        this.lastClickTime = System.currentTimeMillis();
        ImmersiveUtils.applyImmersive(this.titleBar, this, 0);
    }

    private void subscribeShareEvent() {
        // Hides the progress bar once a share has finished
        Action1<ShareEvent> onShareEvent = new Action1<ShareEvent>() {
            @Override
            public void call(ShareEvent event) {
                onShareEvent(event);
            }

            public void onShareEvent(ShareEvent event) {
                // Every ShareEvent hides the progress bar, whatever its type, so a finished or
                // cancelled share both clear the spinner.
                int i = event.mEventType;
                AboutActivity.this.progressBar.setVisibility(View.GONE);
            }
        };
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // action never touches views that are gone.
        RxEventBus.getInstance().toObservable(ShareEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(onShareEvent);
    }

    private void bindListeners() {
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.quitActivity();
            }
        });
        this.titleBar.setOnSecondRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.showUploadLogDialog();
            }
        });
        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                // These properties only tag the analytics event sent after the browse page has
                // been opened.
                Properties properties = new PropertiesSafeWrapper();
                properties.setProperty("key_setting_click", "setting_privacy");
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                // Falls back to a built-in URL when the config hasn't loaded or its secret URL is
                // null or empty.
                if (remoteConfig == null || TextUtils.isEmpty(remoteConfig.getSecretUrl())) {
                    url = "http://privacy.example/";
                } else {
                    url = remoteConfig.getSecretUrl();
                }
                Bundle bundle = new Bundle();
                bundle.putString("com.tencent.reading.url", url);
                bundle.putString("com.tencent.reading.newsdetail", AboutActivity.this.getResources().getString(R.string.privacy_agreement_title));
                bundle.putString("com.tencent.reading.back_text", AboutActivity.this.getResources().getString(R.string.about));
                // The same four extras are used for both the privacy and license pages. They give
                // the web page its URL, its title, the back-button text and a flag that turns
                // gestures off.
                bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                Router.buildRequestFromString(view.getContext(), "/detail/web/browse").withExtras(bundle).open();
                BossReporter.trackEventWithProps(AboutActivity.this, "boss_setting_click", properties);
            }
        });
        this.licenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The license page address is built from the request layer's base URL, so it
                // follows whatever host that field holds.
                bundle.putString("com.tencent.reading.url", NewsApiRequests.apiBaseUrl + "treaty/androidCh.html");
                bundle.putString("com.tencent.reading.newsdetail", AboutActivity.this.getResources().getString(R.string.license_agreement_title));
                bundle.putString("com.tencent.reading.back_text", AboutActivity.this.getResources().getString(R.string.about));
                bundle.putBoolean("com.tencent.reading.disable_guesture", true);
                Router.buildRequestFromString(view.getContext(), "/detail/web/browse").withExtras(bundle).open();
            }
        });
        this.logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipManager = (ClipboardManager) AboutActivity.this.getSystemService("clipboard");
                String clipText = DeviceIdentity.getImeiOrSimulated();
                // Returns true in both branches, which consumes the long press so the logo's click
                // listener does not fire as well.
                if (clipText != null && clipText.length() > 0) {
                    clipManager.setText(clipText);
                    TipsToaster.getInstance().showDefault("复制手机IMEI成功\n请粘贴到需要的位置");
                } else {
                    TipsToaster.getInstance().showWarning("复制手机IMEI失败");
                }
                return true;
            }
        });
        // Three quick taps on the logo open the report dialog
        this.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity aboutActivity = AboutActivity.this;
                aboutActivity.clickTime = System.currentTimeMillis();
                // Example: taps at 0, 500 and 1100 ms give counts 2 and then 3, since each gap is
                // at most 800 ms, so the dialog opens and the count goes back to 1. A gap of 900
                // ms resets the count to 1, so that tap counts as the first of a new burst.
                if (AboutActivity.this.clickTime - AboutActivity.this.lastClickTime <= 800) {
                    AboutActivity.clickCount++;
                    if (AboutActivity.clickCount == 3) {
                        AboutActivity.clickCount = 1;
                        AboutActivity.this.showUploadLogDialog();
                    }
                } else {
                    AboutActivity.clickCount = 1;
                }
                AboutActivity aboutActivity2 = AboutActivity.this;
                // Saved after the dialog opens, so the dialog's 1000 ms guard is measured from
                // this third tap.
                aboutActivity2.lastClickTime = aboutActivity2.clickTime;
            }
        });
        // Five quick taps on the version text open the debug page
        this.versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity aboutActivity = AboutActivity.this;
                aboutActivity.clickTime = System.currentTimeMillis();
                if (AboutActivity.this.clickTime - AboutActivity.this.lastClickTime <= 800) {
                    AboutActivity.clickCount++;
                    // Needs four gaps of at most 800 ms each in a row. Taps on the logo in between
                    // also add to the same static count.
                    if (AboutActivity.clickCount == 5) {
                        AboutActivity.clickCount = 1;
                        Intent intent = new Intent();
                        intent.setClass(AboutActivity.this, SupriseDebugActivity.class);
                        AboutActivity.this.startActivity(intent);
                    }
                } else {
                    AboutActivity.clickCount = 1;
                }
                AboutActivity aboutActivity2 = AboutActivity.this;
                aboutActivity2.lastClickTime = aboutActivity2.clickTime;
            }
        });
        // Subscribed once, in onCreate, through bindListeners. A second call would add a second
        // subscriber.
        subscribeShareEvent();
    }

    private void copySerialNumber() {
        ClipboardManager clipManager = (ClipboardManager) getSystemService("clipboard");
        // A null clipboard service or a null or empty serial number both end in the failure toast
        // instead of an exception.
        if (clipManager != null && this.serialNumber != null && this.serialNumber.length() > 0) {
            clipManager.setText(this.serialNumber);
            TipsToaster.getInstance().showDefault("复制成功");
            return;
        }
        TipsToaster.getInstance().showWarning("复制失败");
    }

    private void showUploadLogDialog() {
        if (!this.locationRequested) {
            this.locationRequested = true;
            // Runs before the config check, so opening either kind of dialog logs the location
            // status.
            ReadingLoactionManager.logLocationStatus(this);
        }
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // With a non-empty upload-logs URL the dialog has five items: index 0 opens the diagnosis
        // route with that URL, 1 uploads crash logs, 2 and 3 share through the two share helpers,
        // and 4 copies the serial number.
        if (remoteConfig != null && remoteConfig.getUpLogsUrl() != null && remoteConfig.getUpLogsUrl().length() > 0) {
            String[] items = {"啄木鸟诊断", "上报到服务器", "发送故障报告给微信好友", "发送故障报告给QQ好友", "复制序列号"};
            new AlertDialog.Builder(this, R.style.Common_Dialog).setTitle("上报故障报告").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ignore taps that arrive right after the dialog was opened
                    if (System.currentTimeMillis() - AboutActivity.this.lastClickTime < 1000L) {
                        return;
                    }
                    if (which != 0) {
                        if (which != 1) {
                            if (which != 2) {
                                if (which != 3) {
                                    // Any index above 4 does nothing.
                                    if (which == 4) {
                                        AboutActivity.this.copySerialNumber();
                                    }
                                    return;
                                }
                                AboutActivity.this.shareLogToQQ();
                                return;
                            }
                            AboutActivity.this.shareLogToWeixin();
                            return;
                        }
                        AboutActivity.this.uploadCrashLogs();
                        return;
                    }
                    // remoteConfig is read again here when the item is tapped. The URL passed on
                    // is the one from the config object taken when the dialog was built.
                    Router.buildRequestFromString(AboutActivity.this, "/debug/log/woodpecker").addParam("woodPeakerCheckUrl", remoteConfig.getUpLogsUrl()).open();
                }
            }).show();
            return;
        }
        // Without an upload-logs URL only the two share items and copy-serial are offered, and the
        // 1000 ms guard is not applied.
        String[] items2 = {"发送故障报告给微信好友", "发送故障报告给QQ好友", "复制序列号"};
        new AlertDialog.Builder(this, R.style.Common_Dialog).setTitle("上报故障报告").setItems(items2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on every item tap in this shorter dialog, before the choice is handled.
                DebugHelperService.getInstance().checkIfNeedUploadBlockLogs();
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            AboutActivity.this.copySerialNumber();
                            return;
                        }
                        return;
                    }
                    AboutActivity.this.shareLogToQQ();
                    return;
                }
                AboutActivity.this.shareLogToWeixin();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // The second right button can only show when the remote flag equals 1 and the build is
        // debug or RDM. Any other flag value, or a config that hasn't loaded, hides it.
        if (remoteConfig != null && remoteConfig.getOpenUpLogs() == 1) {
            // Clears the uploader's uploading flag each time the page resumes with log uploads
            // turned on.
            LogUploader.setUploading(false);
            if (DisplayUtils.isDebug() || DeviceIdentity.isRdm()) {
                this.titleBar.showSecondRightBtn();
            } else {
                this.titleBar.hideSecondRightBtn();
            }
        } else {
            this.titleBar.hideSecondRightBtn();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // Hides any spinner left from a share, so coming back from the share target doesn't
            // show a stale progress bar even if no ShareEvent arrived.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu is consumed so it has no effect on this page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !this.backKeyDisabled) {
            quitActivity();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void applyTheme() {
        // Recolors only the page background and the mask. Other views keep their layout colors.
        this.aboutPage.setBackgroundColor(getResources().getColor(R.color.title_bar_background_color));
        this.maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
    }

    private void uploadCrashLogs() {
        // The button is only disabled and the 3000 ms re-enable only scheduled when at least one
        // log file exists. Otherwise just a warning toast shows.
        if (LogUploader.countLogFiles() > 0) {
            this.titleBar.getSecondRightBtn().setClickable(false);
            TipsToaster.getInstance().showWarning("开始上传故障报告");
            LogUploader.uploadLogFilesWithTips();
            // Re-enable the button after a short delay
            this.handler.removeMessages(11);
            this.handler.sendEmptyMessageDelayed(11, 3000L);
            return;
        }
        TipsToaster.getInstance().showWarning("没有需要上传的故障报告");
    }

    private void shareLogToWeixin() {
        // The spinner stays visible until a ShareEvent or onStop hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.setClass(this, WxEntryLocator.getWxEntryClass());
        // The value 4096 under this extra tells the entry activity which action to perform.
        intent.putExtra("tencent_news_do_something_with_weixin", 4096);
        startActivity(intent);
    }

    private void shareLogToQQ() {
        AppBackUtils.setExitSource("share");
        this.progressBar.setVisibility(View.VISIBLE);
        // Result codes: 2 compresses the logs and shares them, 3 shows an alert and returns, 1
        // reaches the alert at the end of the method, and any other value returns without a
        // message.
        int qqAppInstalled = MobleQQActivity.isQQAppInstalled();
        if (qqAppInstalled != 1) {
            if (qqAppInstalled != 2) {
                if (qqAppInstalled == 3) {
                    TipsToaster.getInstance().showAlert("您当前版本手机QQ暂不支持分享\n请您升级您的手机QQ");
                    return;
                }
                return;
            }
            LogUploader.compressLogs(new LoadCallback() {
                @Override
                public void onSuccess(int code, Object obj) {
                    File file = new File(AppDirs.compressedLogFile);
                    // Gives the compressed log a timestamped name in the same folder. If this
                    // returns null, the intent below is still sent, but without an attached
                    // stream.
                    File file2 = AboutActivity.this.renameLogFile(file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    // An explicit component sends the file straight to that app's jump activity
                    // instead of opening a chooser.
                    intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    if (file2 != null) {
                        intent.putExtra("android.intent.extra.STREAM", ShareUtils.getFileUri(AboutActivity.this, file2));
                        ShareUtils.setSharePermission(intent, false);
                    }
                    intent.setType("*/*");
                    AboutActivity.this.startActivity(intent);
                    // The progress bar is hidden through runOnUIThread, so the view change runs on
                    // the UI thread.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            AboutActivity.this.progressBar.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onFailure(int code, Object obj) {
                    // Code 2 shows a warning toast. Code 0 and every other code show the same
                    // plain compression-failure toast.
                    if (code != 0) {
                        if (code != 2) {
                            TipsToaster.getInstance().showPlain("log文件压缩失败");
                            return;
                        } else {
                            TipsToaster.getInstance().showWarning("无日志可共享");
                            return;
                        }
                    }
                    TipsToaster.getInstance().showPlain("log文件压缩失败");
                }
            });
            return;
        }
        TipsToaster.getInstance().showAlert("对不起，您尚未安装手机QQ");
    }

    private File renameLogFile(File logFile) {
        // Returns null for a null or missing file. Any exception, such as a null parent folder
        // when building the new path, is caught and also gives null.
        if (logFile != null && logFile.exists()) {
            try {
                // The pattern uses dots instead of colons for the time, so the name is valid as a
                // file name. The result is "qnReading-" followed by the formatted current time.
                SimpleDateFormat logFileNameFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                File qqLogFile = new File(logFile.getParentFile().getAbsolutePath() + File.separator + "qnReading-" + logFileNameFormat.format(new Date()));
                // The result of renameTo is not checked, so the new path is returned whether or
                // not the rename succeeded.
                logFile.renameTo(qqLogFile);
                return qqLogFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static final class ActivityHandler extends Handler {
        private WeakReference<AboutActivity> activityRef;

        public ActivityHandler(AboutActivity activity) {
            // A null activity leaves activityRef null, so handleMessage then ignores every
            // message.
            if (activity != null) {
                this.activityRef = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef != null) {
                AboutActivity activity = this.activityRef.get();
                // The activity has already been collected, so the re-enable is skipped.
                if (activity == null) {
                    return;
                }
                // Message 11 is the one uploadCrashLogs schedules, and it makes the second right
                // button clickable again.
                if (msg.what == 11) {
                    activity.titleBar.getSecondRightBtn().setClickable(true);
                }
            }
        }
    }
}
