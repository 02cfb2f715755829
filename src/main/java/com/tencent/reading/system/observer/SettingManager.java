/*
 * Builds a single SettingInfo at first access and lets SettingChangeListener instances observe it.
 * The constructor fills it from the account, stored preferences and text-size rules. Later changes
 * go through the inherited setData, which reaches each listener's updateSetting on the UI thread.
 * The scale getters map the stored text size level 0, 1 or 2 to multipliers for different kinds of
 * text, and give 1.0 for any other level.
 */
package com.tencent.reading.system.observer;

import android.content.Context;
import android.provider.Settings;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.shareprefrence.RockStore;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.listener.SettingChangeListener;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * 设置相关（最主要是文字大小设置）
 */
public class SettingManager extends ObservableDataHolder<SettingInfo, SettingChangeListener> {

    /**
     * 提供对象单例访问
     */
    private static final class SingletonHolder {

        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization yields one instance without explicit locking.
         */
        private static final SettingManager instance = new SettingManager();
    }

    /**
     * 提供对象单例访问
     */
    public static SettingManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 决定在应用启动时初始化的建
     */
    public static void init() {
        // Touching the instance forces the constructor, so settings load during startup rather
        // than on first use.
        getInstance();
    }

    private SettingManager() {
        StartupGuard.getInstance().isRestarted();
        // data must exist before loadUserSettings, which writes into it directly.
        data = new SettingInfo();
        // 加载用户设置信息
        loadUserSettings();
        StartupGuard.getInstance().isRestarted();
    }

    @Override
    protected void onDataChanged(SettingChangeListener o, SettingInfo data) {
        // The base class passes null for observers whose references were cleared.
        if (null != o) {
            o.updateSetting(data);
        }
    }

    public void addListener(SettingChangeListener listener) {
        addObserver(listener);
    }

    /**
     * 获取设置相关信息对象
     */
    public synchronized SettingInfo getSettingInfo() {
        return data;
    }

    /**
     * 加载用户设置
     */
    private void loadUserSettings() {
        data.setUserInfo(AccountManager.getInstance().getUserInfo());

        // 默认都打开，如果是Oem，以是否有推送为准
        boolean defaultOpened = !OemConfig.getInstance().isOemEnabled() || !OemConfig.getInstance().isOemPushDisabled();

        // defaultOpened is false only when OEM mode is on and OEM push is disabled; it applies
        // only when the key was never stored.
        data.setIfPush(SettingPrefs.getPrefs().getBoolean("setting_key_if_push", defaultOpened));
        data.setIfMessagePush(SettingPrefs.getPrefs().getBoolean("setting_key_if_message_push", defaultOpened));
        data.setIfAutoLoadMore(SettingPrefs.getPrefs().getBoolean("setting_key_if_auto_load_more", true));
        data.setIfTextMode(SettingPrefs.getPrefs().getBoolean("setting_key_if_text_mode", false));

        //用户之前是否在设置中关闭过OEM推送
        data.isUserCloseOEMPushInSettingBefore = SettingPrefs.getPrefs().getBoolean("oem_setting_close_push_tag", false);

        //加载字体大小
        loadTextSize();
    }

    /**
     * If the user never adjusted text size, a remote value of zero or more wins, and a negative
     * one falls back to the system font scale. Otherwise the stored preference is used, then the
     * RockStore boot value, then the regular RockStore value.
     */
    private void loadTextSize() {
        //从远程配置中读取“通用字号配置”
        int textSize = RemoteConfigHelper.getInstance().getRemoteConfig().getCommonTextSize();
        //如果之前未调整过字体大小
        if (!SettingPrefs.hasAdjustedTextSize()) {
            if (textSize >= 0) {
                //远程配置字体为标准字体且为plus版, 则把字体调为大字体
                if ((textSize == 0) && DeviceIdentity.isPlus()) {
                    data.setTextSize(1, false);
                } else {
                    data.setTextSize(textSize, false);
                }
            } else {
                //当远程未配置字体大小时, 根据手机字体大小情况来决定应用字体大小，如果手机字体大则应用中字体默认调为大字体。
                if (isLargeFontScale(Application.getInstance())) {
                    // When the font scale check returns false, data keeps the level it already
                    // had.
                    data.setTextSize(1, false);
                }
            }
        } else {
            //SP中已有字体大小则直接使用
            if (SettingPrefs.getPrefs().contains("setting_key_text_size")) {
                data.setTextSize(SettingPrefs.getPrefs().getInt("setting_key_text_size", 0), false);
            } else {
                //SP中没有时兜底读取RockStore
                Object value = RockStore.getInstance().getBoot("setting_key_text_size", null);
                if (value == null) {
                    value = RockStore.getInstance().get("setting_key_text_size", null);
                }
                if (value != null) {
                    // The stored object is cast to Integer, so a value of another type throws
                    // ClassCastException here.
                    data.setTextSize((Integer) value, false);
                }
                //只有在主进程中才执行存储，存储使用SP的接口
                if (AppUtils.isMainProcess()) {
                    // The save goes through SettingPrefs and runs only in the main process.
                    SettingPrefs.saveSettings(data);
                }
            }
        }
    }

    /**
     * 判断手机字体是否是大字号
     *
     * @param context
     * @return true:大字号 false:标准字号
     */
    public static boolean isLargeFontScale(Context context) {
        //是否仍需检测
        boolean checkFontScale = SharedPrefsHelper.shouldCheckFontScale();
        // The result stays false when checking is skipped or reading fails, and the check is
        // marked done even after a failure.
        boolean result = false;
        //仍需检测
        if (checkFontScale) {
            try {
                // A missing setting defaults to 1, so only a scale above 1, such as 1.15, counts
                // as large.
                float fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);
                result = fontScale > 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            //标记已经检测过
            SharedPrefsHelper.markFontScaleChecked();
        }
        return result;
    }

    /**
     * Level 1 gives 1.17 and level 2 gives 1.41. Levels such as -1 or 3 give 1.0.
     */
    public synchronized float getTextScale() {
        SettingInfo s = this.getSettingInfo();
        if (s.getTextSize() == 0) {
            return 1.0f;
        } else if (s.getTextSize() == 1) {
            return 1.17f;
        } else if (s.getTextSize() == 2) {
            return 1.41f;
        } else {
            return 1.0f;
        }
    }

    /**
     * Uses the same values as getTextScale.
     */
    public synchronized float getContentTextScale() {
        SettingInfo s = this.getSettingInfo();
        if (s.getTextSize() == 0) {
            return 1.0f;
        } else if (s.getTextSize() == 1) {
            return 1.17f;
        } else if (s.getTextSize() == 2) {
            return 1.41f;
        } else {
            return 1.0f;
        }
    }

    /**
     * Titles grow less than body text, with 1.14 at level 1 and 1.24 at level 2.
     */
    public synchronized float getTitleTextScale() {
        SettingInfo s = this.getSettingInfo();
        if (s.getTextSize() == 0) {
            return 1.0f;
        } else if (s.getTextSize() == 1) {
            return 1.14f;
        } else if (s.getTextSize() == 2) {
            return 1.24f;
        } else {
            return 1.0f;
        }
    }

    /**
     * Small text grows least, with 1.14 at level 1 and 1.19 at level 2.
     */
    public synchronized float getSmallTextScale() {
        SettingInfo s = this.getSettingInfo();
        if (s.getTextSize() == 0) {
            return 1.0f;
        } else if (s.getTextSize() == 1) {
            return 1.14f;
        } else if (s.getTextSize() == 2) {
            return 1.19f;
        } else {
            return 1.0f;
        }
    }

    /** Scale of article body text in the web detail page; same as getContentTextScale. */
    public synchronized float getTextSizeScale() {
        return getContentTextScale();
    }

    /** Special-topic lists grow their text like titles do (1.14 / 1.24 at sizes 1 / 2). */
    public synchronized float getSpecialListTextScale() {
        return getTitleTextScale();
    }
}
