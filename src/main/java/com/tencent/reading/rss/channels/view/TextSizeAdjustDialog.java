/*
 * Shows a bottom-sheet dialog where the reader picks one of three text size levels (0, 1, 2), or
 * two levels (1 and 2) when DeviceIdentity.isPlus() is true, by tapping a label or dragging a seek
 * bar that snaps to the chosen level. show() packs the launch source and guide flag into
 * arguments, and onActivityCreated runs init(), which reads them, registers with SettingManager,
 * binds views and listeners and sizes the window. Each pick goes through applyTextSize, which
 * updates the shared SettingInfo and then notifies through a local broadcast and the EventBus.
 * dismiss(), also reached by cancelling, unregisters the observer and reports once if the level
 * differs from the one at opening.
 */
package com.tencent.reading.rss.channels.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.listener.SettingChangeListener;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Properties;

public class TextSizeAdjustDialog extends BaseDialogFragment implements SettingChangeListener {
    /**
     * Static widths come from screen width and dimension resources, computed once per process in
     * the static block below.
     */
    private static final int columnWidth;
    private static final int dialogWidth;
    private static final int edgeWidth;
    private static final int halfColumnWidth;
    private DismissCallback dismissCallback;
    private LinearLayout dialogLayout;
    private RelativeLayout dialogRoot;
    /**
     * Launch source, 1 from SplashActivity and 2 otherwise; -1 leaves "from" out of the report in
     * syncProgress.
     */
    private int fromSource = -1;
    private View guideView;
    int lastProgress;
    private TextView okButton = null;
    private SeekBar sizeSeekBar = null;
    private LinearLayout tipWrapper = null;
    /**
     * Text size captured in init(), compared in syncProgress() to decide whether a change is
     * reported.
     */
    private int previousSize = -1;
    private boolean showGuide = false;
    private TextView focusHint = null;
    private SettingInfo settingInfo = null;
    private TextView sizeOptionA = null;
    private TextView sizeOptionB = null;
    private TextView sizeOptionC = null;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            TextSizeAdjustDialog.this.lastProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int level;
            String size;
            int progress = seekBar.getProgress();
            // Snap the released position to the nearest text size level
            if (DeviceIdentity.isPlus()) {
                // Plus mode has two stops, so the split is at the midpoint; for example, progress
                // 30 gives level 1, which toProgress maps back to 0.
                if (progress <= 50) {
                    level = 1;
                    size = "big";
                } else {
                    level = 2;
                    size = "bigger";
                }
            } else if (progress <= 33) {
                level = 0;
                size = "normal";
            } else if (progress > 33 && progress <= 66) {
                level = 1;
                size = "big";
            } else {
                level = 2;
                size = "bigger";
            }
            seekBar.setProgress(TextSizeAdjustDialog.this.toProgress(level));
            // Skips saving when the level is unchanged; with a null settingInfo, saveTextSize
            // returns without doing anything.
            if (TextSizeAdjustDialog.this.settingInfo == null || TextSizeAdjustDialog.this.settingInfo.getTextSize() != level) {
                TextSizeAdjustDialog.saveTextSize(level, TextSizeAdjustDialog.this.settingInfo, getClass());
            }
            // The selection event is reported on every release, even if the level did not change.
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("key_change_size_mode", size);
            BossReporter.trackEventWithProps(Application.getInstance(), "event_change_size_select", propertiesSafeWrapper);
        }
    };

    public interface DismissCallback {
        void onDismiss();
    }

    static {
        // Example with a 1080 px screen, padding 30 and text padding 20: dialogWidth = 1080 - 2*50
        // = 980, columnWidth = 1080 - 4*30 = 960, halfColumnWidth = 480, edgeWidth = (980 - 960) /
        // 2 = 10.
        dialogWidth = DisplayUtils.getScreenWidth() - (((int) (Application.getInstance().getResources().getDimension(R.dimen.text_ajust_dialog_text_padding_right_left) + Application.getInstance().getResources().getDimension(R.dimen.text_ajust_dialog_padding_right_left))) * 2);
        columnWidth = DisplayUtils.getScreenWidth() - (((int) Application.getInstance().getResources().getDimension(R.dimen.text_ajust_dialog_padding_right_left)) * 4);
        halfColumnWidth = columnWidth / 2;
        edgeWidth = (dialogWidth - (halfColumnWidth * 2)) / 2;
    }

    private static TextSizeAdjustDialog newInstance(Bundle args, DismissCallback callback) {
        TextSizeAdjustDialog instance = new TextSizeAdjustDialog();
        if (args != null) {
            instance.setArguments(args);
        }
        instance.dismissCallback = callback;
        return instance;
    }

    /**
     * Does nothing unless the context is an Activity, because the platform FragmentManager is
     * taken from it; state-loss is allowed, so showing after onSaveInstanceState does not throw.
     */
    public static void show(Context context, DismissCallback callback, boolean showGuide) {
        if (context instanceof Activity) {
            Bundle args = new Bundle();
            if (context instanceof SplashActivity) {
                args.putInt("from", 1);
            } else {
                args.putInt("from", 2);
            }
            args.putBoolean("need_show_guide", showGuide);
            TextSizeAdjustDialog dialog = newInstance(args, callback);
            dialog.showAllowingStateLoss(((Activity) context).getFragmentManager(), "TextSizeAdjustDialogFragment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MMTheme_DataSheet);
        dialog.setContentView(R.layout.fragment_text_size_adjust_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Back press and outside taps are routed through dismiss() so the callback, observer removal
     * and change report happen there too.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * The order matters: arguments first, so fromSource is set before syncProgress may report it;
     * settingInfo and previousSize before bindViews, whose syncProgress reads both; views before
     * listeners; the window last.
     */
    private void init() {
        readArguments();
        SettingManager.getInstance().addObserver(this);
        this.settingInfo = SettingManager.getInstance().getSettingInfo();
        // Because previousSize equals the current size here, the syncProgress call from bindViews
        // does not report anything at opening.
        this.previousSize = this.settingInfo.getTextSize();
        bindViews();
        bindListeners();
        adjustWindow();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        this.fromSource = args.getInt("from", -1);
        this.showGuide = args.getBoolean("need_show_guide", false);
    }

    private void bindViews() {
        Dialog dialog = getDialog();
        this.okButton = (TextView) dialog.findViewById(R.id.btn_ok);
        this.sizeSeekBar = (SeekBar) dialog.findViewById(R.id.text_size_seekbar);
        this.tipWrapper = (LinearLayout) dialog.findViewById(R.id.text_tip_wrapper);
        this.dialogRoot = (RelativeLayout) dialog.findViewById(R.id.dialog_root);
        this.dialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
        this.focusHint = (TextView) dialog.findViewById(R.id.focus_dialog_hint1);
        this.focusHint.setTypeface(FontManager.getInstance().getTypeface());
        this.sizeOptionA = (TextView) dialog.findViewById(R.id.adjust_text_size_a);
        this.sizeOptionB = (TextView) dialog.findViewById(R.id.adjust_text_size_b);
        this.sizeOptionC = (TextView) dialog.findViewById(R.id.adjust_text_size_c);
        syncProgress();
        adjustWidths();
        if (this.showGuide) {
            // The guide is inflated and attached to dialogRoot; dismiss() removes it.
            this.guideView = LayoutInflater.from(getActivity()).inflate(R.layout.text_adjust_guide, this.dialogRoot, false);
            this.dialogRoot.addView(this.guideView);
        }
    }

    /**
     * In plus mode option A is hidden, and B and C each take half of a 180 dp bar, relabelled with
     * the first two strings to stand for levels 1 and 2; otherwise A and C get edgeWidth and B
     * gets halfColumnWidth.
     */
    private void adjustWidths() {
        if (DeviceIdentity.isPlus()) {
            int width = DisplayUtils.dpToPx(180);
            this.sizeSeekBar.getLayoutParams().width = width;
            this.tipWrapper.getLayoutParams().width = width;
            this.sizeOptionB.setWidth(width / 2);
            this.sizeOptionB.setGravity(Gravity.LEFT);
            this.sizeOptionC.setWidth(width / 2);
            this.sizeOptionC.setGravity(Gravity.RIGHT);
            this.sizeOptionA.setVisibility(View.GONE);
            this.sizeOptionB.setText(Application.getInstance().getResources().getText(R.string.adjust_text_size_a));
            this.sizeOptionC.setText(Application.getInstance().getResources().getText(R.string.adjust_text_size_b));
            this.sizeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bigfont_details_fontsize_ruler));
            return;
        }
        this.sizeOptionA.setWidth(edgeWidth);
        this.sizeOptionB.setWidth(halfColumnWidth);
        this.sizeOptionC.setWidth(edgeWidth);
    }

    /**
     * Puts the bar at the stored level, or at 100 if there is no settingInfo; if the level differs
     * from previousSize, it saves it again and sends one boss_setting_click event with the new
     * size.
     */
    private void syncProgress() {
        int seekBarProgress = 100;
        if (this.settingInfo != null) {
            int size = this.settingInfo.getTextSize();
            seekBarProgress = toProgress(size);
            if (this.previousSize != size) {
                saveTextSize(size, this.settingInfo, getClass());
                Properties prop = new PropertiesSafeWrapper();
                prop.put("key_setting_click", "setting_textsize");
                prop.put("font_size", "" + size);
                if (this.fromSource != -1) {
                    prop.put("from", this.fromSource);
                }
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_setting_click", prop);
            }
        }
        this.sizeSeekBar.setProgress(seekBarProgress);
    }

    private void bindListeners() {
        // Each label saves its fixed level and moves the bar to the matching stop; in plus mode B
        // maps to 0 and C to 100.
        this.sizeOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSizeAdjustDialog.saveTextSize(0, TextSizeAdjustDialog.this.settingInfo, getClass());
                TextSizeAdjustDialog.this.sizeSeekBar.setProgress(TextSizeAdjustDialog.this.toProgress(0));
            }
        });
        this.sizeOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSizeAdjustDialog.saveTextSize(1, TextSizeAdjustDialog.this.settingInfo, getClass());
                TextSizeAdjustDialog.this.sizeSeekBar.setProgress(TextSizeAdjustDialog.this.toProgress(1));
            }
        });
        this.sizeOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSizeAdjustDialog.saveTextSize(2, TextSizeAdjustDialog.this.settingInfo, getClass());
                TextSizeAdjustDialog.this.sizeSeekBar.setProgress(TextSizeAdjustDialog.this.toProgress(2));
            }
        });
        // Taps on the dimmed area around the dialog close it.
        this.dialogRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSizeAdjustDialog.this.dismiss();
            }
        });
        // Swallows clicks so that taps inside the dialog do not reach the root
        this.dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The ok button reports its own click before closing, separately from the selection events
        // sent by the seek bar.
        if (this.sizeSeekBar != null) {
            this.sizeSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        }
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BossReporter.trackEvent(Application.getInstance(), "event_change_size_btn_click");
                TextSizeAdjustDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
        }
        if (this.showGuide && this.guideView != null) {
            DisplayUtils.removeFromParent(this.guideView);
        }
        SettingManager.getInstance().removeObserver(this);
        syncProgress();
        dismissAllowingStateLoss();
    }

    private static void saveTextSize(int index, SettingInfo settingInfo, Class clazz) {
        applyTextSize(index, settingInfo, clazz, true);
    }

    /**
     * Returns without effect on a null settingInfo; otherwise it sets the level, hands the object
     * to SettingManager, broadcasts the text size change action locally and posts a ClassEvent
     * carrying the caller's class.
     */
    public static void applyTextSize(int index, SettingInfo settingInfo, Class clazz, boolean notifyUserProvileUpdate) {
        if (settingInfo == null) {
            return;
        }
        settingInfo.setTextSize(index, notifyUserProvileUpdate);
        SettingManager settingManager = SettingManager.getInstance();
        settingManager.setData(settingInfo);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(Application.getInstance());
        Intent intent = new Intent();
        intent.setAction("com.tencent.reading.textsizechange");
        lbm.sendBroadcast(intent);
        EventBus.getDefault().post(new ClassEvent(clazz));
    }

    @Override
    public void updateSetting(SettingInfo settingInfo) {
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            settingInfo.setUserInfo(AccountManager.getInstance().getUserInfo());
        }
        SettingPrefs.saveSettings(settingInfo);
    }

    // Maps a text size level to its seek bar position
    private int toProgress(int index) {
        int result = 0;
        // Plus mode only gives 2 a position (100); every other level, 1 included, maps to 0. In
        // the normal branch 0, 1 and 2 map to 0, 50 and 100, and unknown values fall back to 0.
        if (DeviceIdentity.isPlus()) {
            switch (index) {
                case 2:
                    result = 0 + 100;
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    result = 0 + 50;
                    break;
                case 2:
                    result = 0 + 100;
                    break;
            }
        }
        return result;
    }

    /**
     * Skips silently if the dialog or its window is missing; the changed attributes are applied
     * through onWindowAttributesChanged.
     */
    private void adjustWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Phones pin the dialog to the bottom; pads keep the default placement.
                if (!DisplayUtils.isPad(getActivity())) {
                    params.x = 0;
                    params.y = -1000;
                    params.gravity = Gravity.BOTTOM;
                }
                dialog.onWindowAttributesChanged(params);
            }
        }
    }
}
