package com.tencent.reading.config2.common;

import com.tencent.reading.config2.Config;
import com.tencent.reading.model.FollowGuideSwitch;
import com.tencent.reading.model.pojo.AppFontConfig;
import com.tencent.reading.model.pojo.AppStoreConfig;
import com.tencent.reading.model.pojo.JumpTabChannelConfig;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.FullScreenNewUserRedEnvelopeInfo;
import com.tencent.reading.module.route.entity.StartJumpConfig;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The remote config section for app-wide switches. Values the server leaves out keep their Java
 * defaults.
 */
public class CommonRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public FollowGuideSwitch followGuideSwitch;
    public String adBlacklistVer;
    public String enableDNS;
    public NewsVersion newsVersion;
    public String cleanId;
    public HashMap<String, String> showBox;
    public String showBoxTime;
    public int showBoxMaxTimes;
    public String mustShowUpdateBox;
    public String forceUpgradeVersion;
    public int userAppListSwitch;
    public int enableReportClientOS;
    public int reportProcTimes;
    public int minQAReplyWords;
    public int forbidQAEdit;
    public String appSkinVersion;
    public HashMap<String, JumpTabChannelConfig> jumpTabChannelConfig;
    public int isCheckSignWhenUpgrade;
    public String patchVersion;
    public int validateDex;
    public int showInvalidateDexDialog;
    public int openCloudSubChannels;
    public long cloudSubVersion;
    public StartJumpConfig startJumpConfig;
    public AppStoreConfig appStoreConfig;
    public String commonGray;
    public String pmStrategyConfig;
    public int maxReportAppListTimes;
    public int enableAccessAndUploadContacts;
    public int showCommentOnLiveCard;
    public AppFontConfig appFontConfig = new AppFontConfig();
    public boolean readClipBoard;
    public FullScreenNewUserRedEnvelopeInfo newUserRedEnvelopeInfo;
    public List<String> beaconEventList;
    public boolean enableQbWelfare;
    public AuthorityIconConfig authorityIcon = new AuthorityIconConfig();
    public int enableGameInNews;
    public int enableGameInMineTab;
    public String appConfigVersion;
    public ArrayList<String> closeApk;
    public String uploadKey;
    public String uploadUrl;
    public int uploadNum;
    public int enableRecoverNativeCrash;
    public int enablePrivacyAlert;
    public int commonTextSize;
    public int collapseSearchBoxOnStart;

    public FollowGuideSwitch getFollowGuideSwitch() {
        return followGuideSwitch;
    }

    public String getAdBlacklistVer() {
        return StringUtils.nullToEmpty(adBlacklistVer);
    }

    public String getEnableDNS() {
        return enableDNS;
    }

    public NewsVersion getNewsVersion() {
        return newsVersion;
    }

    public String getCleanId() {
        return StringUtils.nullToEmpty(cleanId);
    }

    /**
     * The update box text for key; null when the config has none.
     */
    public String getShowBox(String key) {
        return showBox == null ? null : showBox.get(key);
    }

    public String getShowBoxTime() {
        return showBoxTime;
    }

    public int getShowBoxMaxTimes() {
        return showBoxMaxTimes;
    }

    public String getMustShowUpdateBox() {
        return mustShowUpdateBox;
    }

    public String getForceUpgradeVersion() {
        return forceUpgradeVersion;
    }

    public int getUserAppListSwitch() {
        return userAppListSwitch;
    }

    public int getEnableReportClientOS() {
        return enableReportClientOS;
    }

    public int getReportProcTimes() {
        return reportProcTimes;
    }

    public int getMinQAReplyWords() {
        return minQAReplyWords;
    }

    public int getForbidQAEdit() {
        return forbidQAEdit;
    }

    public String getAppSkinVersion() {
        return appSkinVersion;
    }

    public HashMap<String, JumpTabChannelConfig> getJumpTabChannelConfig() {
        return jumpTabChannelConfig;
    }

    public int getIsCheckSignWhenUpgrade() {
        return isCheckSignWhenUpgrade;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public int getValidateDex() {
        return validateDex;
    }

    public int getShowInvalidateDexDialog() {
        return showInvalidateDexDialog;
    }

    public int getOpenCloudSubChannels() {
        return openCloudSubChannels;
    }

    public long getCloudSubVersion() {
        return cloudSubVersion;
    }

    public StartJumpConfig getStartJumpConfig() {
        return startJumpConfig;
    }

    public AppStoreConfig getAppStoreConfig() {
        return appStoreConfig;
    }

    public String getCommonGray() {
        return commonGray;
    }

    public String getPmStrategyConfig() {
        return pmStrategyConfig;
    }

    public int getMaxReportAppListTimes() {
        return maxReportAppListTimes;
    }

    public int getEnableAccessAndUploadContacts() {
        return enableAccessAndUploadContacts;
    }

    public int getShowCommentOnLiveCard() {
        return showCommentOnLiveCard;
    }

    public AppFontConfig getAppFontConfig() {
        return appFontConfig;
    }

    public boolean isReadClipBoard() {
        return readClipBoard;
    }

    public FullScreenNewUserRedEnvelopeInfo getNewUserRedEnvelopeInfo() {
        return newUserRedEnvelopeInfo;
    }

    public List<String> getBeaconEventList() {
        return beaconEventList;
    }

    public boolean isEnableQbWelfare() {
        return enableQbWelfare;
    }

    public AuthorityIconConfig getAuthorityIcon() {
        return authorityIcon;
    }

    public int getCommonTextSize() {
        return commonTextSize;
    }

    public int getCollapseSearchBoxOnStart() {
        return collapseSearchBoxOnStart;
    }

    public void setJumpTabChannelConfig(HashMap<String, JumpTabChannelConfig> jumpTabChannelConfig) {
        this.jumpTabChannelConfig = jumpTabChannelConfig;
    }

    public void setAppStoreConfig(AppStoreConfig appStoreConfig) {
        this.appStoreConfig = appStoreConfig;
    }
}
