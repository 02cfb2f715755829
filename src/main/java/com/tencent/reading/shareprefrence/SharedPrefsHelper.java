package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's main preference store ("sp_main") and its typed entries, plus the shared helpers that
 * write an editor out.
 */
public class SharedPrefsHelper {

    private static final String MAIN = "sp_main";
    private static final String COMMON = "sp_common";
    private static final String CHANNEL_LIST = "sp_channel_list";
    private static final String CACHE = "sp_cache";

    public static SharedPreferences getPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2(MAIN, 0);
    }

    public static SharedPreferences getDefaultPrefs() {
        return getPrefs();
    }

    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    public static SharedPreferences getInstance() {
        return getPrefs();
    }

    public static SharedPreferences getCommonPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2(COMMON, 0);
    }

    public static SharedPreferences getChannelListPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2(CHANNEL_LIST, 0);
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.commit();
        }
    }

    public static void commit(SharedPreferences.Editor editor) {
        commitEditor(editor);
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        apply(editor);
    }

    public static void clearMain() {
        commitEditor(getPrefs().edit().clear());
    }

    public static void clearCache() {
        commitEditor(MmkvManager.getInstance().getSharedPreferences2(CACHE, 0).edit().clear());
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static boolean getBooleanPref(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        commitEditor(getPrefs().edit().putBoolean(key, value));
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void setBooleanPref(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        commitEditor(getPrefs().edit().putInt(key, value));
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static long getLongValue(String key) {
        return getLong(key);
    }

    public static long getLongPref(String key) {
        return getLong(key);
    }

    public static void putLong(String key, long value) {
        commitEditor(getPrefs().edit().putLong(key, value));
    }

    public static void putLongValue(String key, long value) {
        putLong(key, value);
    }

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    /** The value stored by setString(String). */
    public static String getString() {
        return getString("saved_string");
    }

    public static void setString(String value) {
        putString("saved_string", value);
    }

    public static void putString(String key, String value) {
        commitEditor(getPrefs().edit().putString(key, value));
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    public static void remove(String key) {
        commitEditor(getPrefs().edit().remove(key));
    }

    public static void removeString(String key) {
        remove(key);
    }

    /** The time of the last request for the key, in seconds, as the server expects it. */
    public static String getLastTime(String key) {
        return String.valueOf(getLong("last_time_" + key) / 1000);
    }

    public static long getShownTime(String id) {
        return getLong("shown_time_" + id);
    }

    public static void saveShownTime(String id, long time) {
        putLong("shown_time_" + id, time);
    }

    public static void markFontScaleChecked() {
        putBoolean("should_check_font_scale", false);
    }

    public static boolean shouldCheckFontScale() {
        return getBoolean("should_check_font_scale", true);
    }

    private static void addToSet(String key, String id) {
        if (id == null) {
            return;
        }
        Set<String> set = new HashSet<String>(getPrefs().getStringSet(key, new HashSet<String>()));
        set.add(id);
        commitEditor(getPrefs().edit().putStringSet(key, set));
    }

    public static void markItemDisliked(String id) {
        addToSet("disliked_items", id);
    }

    public static void dislikeItem(String id) {
        markItemDisliked(id);
    }

    public static void markChannelDisliked(String chlid) {
        addToSet("disliked_channels", chlid);
    }

    public static void dislikeChannel(String chlid) {
        markChannelDisliked(chlid);
    }

    public static void saveLastShareType(int value) {
        commitEditor(getPrefs().edit().putInt("last_share_type", value));
    }
    public static boolean isVideoDebugEnabled() {
        return getPrefs().getBoolean("is_video_debug_enabled", false);
    }
    public static void setGuideShowCount(int value) {
        commitEditor(getPrefs().edit().putInt("guide_show_count", value));
    }
    public static boolean isOldUser() {
        return getPrefs().getBoolean("old_user", false);
    }
    public static String getPhotoDisplayMode() {
        return getPrefs().getString("photo_display_mode", "-1");
    }
    public static String getImei() {
        return getPrefs().getString("imei", "");
    }
    public static boolean shouldIgnoreFixedPos() {
        return getPrefs().getBoolean("should_ignore_fixed_pos", false);
    }
    public static void setPhotoDisplayMode(String value) {
        commitEditor(getPrefs().edit().putString("photo_display_mode", value));
    }
    public static void setOldUser(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("old_user", value));
    }
    public static void setLocationSuccess(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("location_success", value));
    }
    public static void setLastShowTime(long value) {
        commitEditor(getPrefs().edit().putLong("last_show_time", value));
    }
    public static void setLastLocateSuccess(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("last_locate_success", value));
    }
    public static void setHighQualityPic(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("high_quality_pic", value));
    }
    public static void setGuideShowTime(long value) {
        commitEditor(getPrefs().edit().putLong("guide_show_time", value));
    }
    public static void setGuideFinished(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("guide_finished", value));
    }
    public static void setFocusVersion(String value) {
        commitEditor(getPrefs().edit().putString("focus_version", value));
    }
    public static void setAutoPlayNextVideo(int value) {
        commitEditor(getPrefs().edit().putInt("auto_play_next_video", value));
    }
    public static void setAppStoreShowCount(int value) {
        commitEditor(getPrefs().edit().putInt("app_store_show_count", value));
    }
    public static boolean isHighQualityPic() {
        return getPrefs().getBoolean("high_quality_pic", false);
    }
    public static boolean isHideSuperTop() {
        return getPrefs().getBoolean("hide_super_top", false);
    }
    public static boolean isGuideFinished() {
        return getPrefs().getBoolean("guide_finished", false);
    }
    public static boolean isDebugMode() {
        return getPrefs().getBoolean("is_debug_mode", false);
    }
    public static boolean isDebugInfoEnabled() {
        return getPrefs().getBoolean("is_debug_info_enabled", false);
    }
    public static String getUin() {
        return StringUtils.nullToEmpty(AccountManager.getInstance().getUin());
    }
    public static int getSubCount() {
        return getPrefs().getInt("sub_count", 0);
    }
    public static int getQuestionCount() {
        return getPrefs().getInt("question_count", 0);
    }
    public static void setQuestionCount(int value) {
        commitEditor(getPrefs().edit().putInt("question_count", value));
    }
    public static int getMySubQuestionsCount() {
        return getQuestionCount();
    }
    public static int getMaxFocusTagCount() {
        return getPrefs().getInt("focus_max_num", 0);
    }
    public static long getGuideShowTime() {
        return getPrefs().getLong("guide_show_time", 0L);
    }
    public static int getGuideShowCount() {
        return getPrefs().getInt("guide_show_count", 0);
    }
    public static String getFocusTagVersion() {
        return getPrefs().getString("focus_tag_version", "");
    }
    public static String getDebugAdCode() {
        return getPrefs().getString("debug_ad_code", "");
    }
    public static String getAppStoreVersion() {
        return getPrefs().getString("app_store_version", "");
    }
    public static int getAppStoreShowCount() {
        return getPrefs().getInt("app_store_show_count", 0);
    }
    public static void clearSdkVersion() {
        commitEditor(getPrefs().edit().remove("sdk_version"));
    }
    public static boolean shouldShowGuide() {
        return getPrefs().getBoolean("show_guide", false);
    }
    public static boolean shouldShowDebugTips() {
        return getPrefs().getBoolean("should_show_debug_tips", false);
    }
    public static void setVideoTabShown(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("video_tab_shown", value));
    }
    public static void setVideoTabFlag(int value) {
        commitEditor(getPrefs().edit().putInt("video_tab_flag", value));
    }
    public static void setUpgradeState(int value) {
        commitEditor(getPrefs().edit().putInt("upgrade_state", value));
    }
    public static void setShowGuide(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("show_guide", value));
    }
    public static void setShortcutTime(long value) {
        commitEditor(getPrefs().edit().putLong("shortcut_time", value));
    }
    public static void setShortcutCount(int value) {
        commitEditor(getPrefs().edit().putInt("shortcut_count", value));
    }
    public static void setShareGuideShowTime(long value) {
        commitEditor(getPrefs().edit().putLong("share_guide_show_time", value));
    }
    public static void setSearchHistory(String value) {
        commitEditor(getPrefs().edit().putString("search_history", value));
    }
    public static void setRedDotEnabled(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("red_dot_enabled", value));
    }
    public static void setQuitTipsEnabled(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("quit_tips_enabled", value));
    }
    public static void setPushCloseTime(long value) {
        commitEditor(getPrefs().edit().putLong("push_close_time", value));
    }
    public static void setPopupHideUntil(long value) {
        commitEditor(getPrefs().edit().putLong("popup_hide_until", value));
    }
    public static void setNewsVersionData(String value) {
        commitEditor(getPrefs().edit().putString("news_version_data", value));
    }
    public static void setNeedUpdateLocation(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("need_update_location", value));
    }
    public static void setMainActivityAlive(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("main_activity_alive", value));
    }
    public static void setLocation(String value) {
        commitEditor(getPrefs().edit().putString("location", value));
    }
    public static void setLastStartTime(long value) {
        commitEditor(getPrefs().edit().putLong("last_start_time", value));
    }
    public static void setLastResumeTime(long value) {
        commitEditor(getPrefs().edit().putLong("last_resume_time", value));
    }
    public static void setLastActionTime(long value) {
        commitEditor(getPrefs().edit().putLong("last_action_time", value));
    }
    public static void setHideSuperTop(boolean value) {
        commitEditor(getPrefs().edit().putBoolean("hide_super_top", value));
    }
    public static void setFocusMaxNum(int value) {
        commitEditor(getPrefs().edit().putInt("focus_max_num", value));
    }
    public static void setDownloadFlag(int value) {
        commitEditor(getPrefs().edit().putInt("download_flag", value));
    }
    public static void setDelayTime(long value) {
        commitEditor(getPrefs().edit().putLong("delay_time", value));
    }
    public static void setActionTimesFile(String value) {
        commitEditor(getPrefs().edit().putString("action_times_file", value));
    }
    public static void saveUniqueId(String value) {
        commitEditor(getPrefs().edit().putString("unique_id", value));
    }
    public static void saveTotalMemory(long value) {
        commitEditor(getPrefs().edit().putLong("total_memory", value));
    }
    public static void saveTime(long value) {
        commitEditor(getPrefs().edit().putLong("time", value));
    }
    public static void saveSkinKey(String value) {
        commitEditor(getPrefs().edit().putString("skin_key", value));
    }
    public static void saveMergeKey(String value) {
        commitEditor(getPrefs().edit().putString("merge_key", value));
    }
    public static void saveImsiHistory(String value) {
        commitEditor(getPrefs().edit().putString("imsi_history", value));
    }
    public static void saveImei(String value) {
        commitEditor(getPrefs().edit().putString("imei", value));
    }
    public static void saveForbidVersion(String value) {
        commitEditor(getPrefs().edit().putString("forbid_version", value));
    }
    public static void saveFixedImsi(String value) {
        commitEditor(getPrefs().edit().putString("fixed_imsi", value));
    }
    public static void saveAppStoreVersion(String value) {
        commitEditor(getPrefs().edit().putString("app_store_version", value));
    }
    public static void saveAdCode(String value) {
        commitEditor(getPrefs().edit().putString("ad_code", value));
    }
    public static void resetMergeKey(String value) {
        commitEditor(getPrefs().edit().putString("merge_key", value));
    }
    public static boolean needUpdateLocation() {
        return getPrefs().getBoolean("need_update_location", false);
    }
    public static boolean isUpdateCheckEnabled() {
        return getPrefs().getBoolean("is_update_check_enabled", false);
    }
    public static boolean isShowDefinitionTip() {
        return getPrefs().getBoolean("is_show_definition_tip", false);
    }
    public static boolean isShowDebugInfo() {
        return getPrefs().getBoolean("is_show_debug_info", false);
    }
    public static boolean isSharpPEnabled() {
        return getPrefs().getBoolean("is_sharp_p_enabled", false);
    }
    public static boolean isRdmFlag() {
        return getPrefs().getBoolean("is_rdm_flag", false);
    }
    public static boolean isQuitTipsEnabled() {
        return getPrefs().getBoolean("quit_tips_enabled", false);
    }
    public static boolean isPrivacyAccepted() {
        return getPrefs().getBoolean("is_privacy_accepted", false);
    }
    public static boolean isPicSizeMode() {
        return getPrefs().getBoolean("is_pic_size_mode", false);
    }
    public static boolean isOmgInfoDebug() {
        return getPrefs().getBoolean("is_omg_info_debug", false);
    }
    public static boolean isLocationEnabled() {
        return getPrefs().getBoolean("is_location_enabled", false);
    }
    public static boolean isEnabled() {
        return getPrefs().getBoolean("is_enabled", false);
    }
    public static boolean isDownloadEnabled() {
        return getPrefs().getBoolean("is_download_enabled", false);
    }
    public static boolean isDebugViewEnabled() {
        return getPrefs().getBoolean("is_debug_view_enabled", false);
    }
    public static boolean isDebugVideoEnabled() {
        return getPrefs().getBoolean("is_debug_video_enabled", false);
    }
    public static boolean isDebugPrefsEnabled() {
        return getPrefs().getBoolean("is_debug_prefs_enabled", false);
    }
    public static boolean isDebugPrefEnabled() {
        return getPrefs().getBoolean("is_debug_pref_enabled", false);
    }
    public static boolean isDebugEnabled() {
        return getPrefs().getBoolean("is_debug_enabled", false);
    }
    public static boolean isConfigEnabled() {
        return getPrefs().getBoolean("is_config_enabled", false);
    }
    public static boolean isChannelListDebugEnabled() {
        return getPrefs().getBoolean("is_channel_list_debug_enabled", false);
    }
    public static String getUuid() {
        return getPrefs().getString("uuid", "");
    }
    public static String getUploadKey() {
        return getPrefs().getString("upload_key", "");
    }
    public static String getUniqueId() {
        return getPrefs().getString("unique_id", "");
    }
    public static long getTotalMemory() {
        return getPrefs().getLong("total_memory", 0L);
    }
    public static String getShortcutDate() {
        return getPrefs().getString("shortcut_date", "");
    }
    public static int getShortcutCount() {
        return getPrefs().getInt("shortcut_count", 0);
    }
    public static int getShareTypePref() {
        return getPrefs().getInt("last_share_type", 0);
    }
    public static long getShareGuideShowTime() {
        return getPrefs().getLong("share_guide_show_time", 0L);
    }
    public static String getSearchHistory() {
        return getPrefs().getString("search_history", "");
    }
    public static int getSdkVersion() {
        return getPrefs().getInt("sdk_version", 0);
    }
    public static String getSavedSkinKey() {
        return getPrefs().getString("skin_key", "");
    }
    public static String getRemoteConfigData() {
        return getPrefs().getString("remote_config_data", "");
    }
    public static long getPopupHideUntil() {
        return getPrefs().getLong("popup_hide_until", 0L);
    }
    public static String getNewsVersionData() {
        return getPrefs().getString("news_version_data", "");
    }
    public static String getMergeKey() {
        return getPrefs().getString("merge_key", "");
    }
    public static String getLocation() {
        return getPrefs().getString("location", "");
    }
    public static String getLocalGameVersion() {
        return getPrefs().getString("local_game_version", "");
    }
    public static long getLastSyncTime() {
        return getPrefs().getLong("last_sync_time", 0L);
    }
    public static long getLastStartTime() {
        return getPrefs().getLong("last_start_time", 0L);
    }
    public static long getLastShowTime() {
        return getPrefs().getLong("last_show_time", 0L);
    }
    public static long getLastDoubleClickTime() {
        return getPrefs().getLong("last_double_click_time", 0L);
    }
    public static long getLastActionTime() {
        return getPrefs().getLong("last_action_time", 0L);
    }
    public static String getImsiHistory() {
        return getPrefs().getString("imsi_history", "");
    }
    public static String getFocusVersion() {
        return getPrefs().getString("focus_version", "");
    }
    public static String getFixedImsi() {
        return getPrefs().getString("fixed_imsi", "");
    }
    public static int getExtraSubCount() {
        return getPrefs().getInt("extra_sub_count", 0);
    }
    public static String getAutoPlayMode() {
        return getPrefs().getString("auto_play_mode", "");
    }
    public static String getActionTimesFile() {
        return getPrefs().getString("action_times_file", "");
    }
    public static void clearLastDoubleClickTime() {
        commitEditor(getPrefs().edit().remove("last_double_click_time"));
    }
}
