package com.tencent.reading.config2.mine;

import com.tencent.reading.config2.Config;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.pojo.DaWangKaSettingSwitch;
import com.tencent.reading.promotion.redenvelope.RedTask;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The remote config section for the mine tab. Values the server leaves out keep their Java
 * defaults.
 */
public class MineRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public boolean showBigWangCard;
    public DaWangKaSettingSwitch settingShowBigWangCard;
    public String secretUrl;
    public String msgUpdateInterval;
    public String msgPromptType;
    public HashMap<Integer, RedTask> redEnvelopeTasks;
    public String openAppWall;
    public int imageQualityEnable;
    public boolean welfareTaskForShareUseNewStyle;
    public List<MineTabCloudListItem> profileTabData;
    public Envelope envelope;

    public boolean isShowBigWangCard() {
        return showBigWangCard;
    }

    public DaWangKaSettingSwitch getSettingShowBigWangCard() {
        return settingShowBigWangCard;
    }

    public String getSecretUrl() {
        return secretUrl;
    }

    public String getMsgUpdateInterval() {
        return msgUpdateInterval;
    }

    public String getMsgPromptType() {
        return msgPromptType;
    }

    public HashMap<Integer, RedTask> getRedEnvelopeTasks() {
        return redEnvelopeTasks;
    }

    public String getOpenAppWall() {
        return openAppWall;
    }

    public int getImageQualityEnable() {
        return imageQualityEnable;
    }

    public boolean isWelfareTaskForShareUseNewStyle() {
        return welfareTaskForShareUseNewStyle;
    }

    public List<MineTabCloudListItem> getProfileTabData() {
        return profileTabData;
    }

    public void setSecretUrl(String secretUrl) {
        this.secretUrl = secretUrl;
    }

    public void setRedEnvelopeTasks(HashMap<Integer, RedTask> redEnvelopeTasks) {
        this.redEnvelopeTasks = redEnvelopeTasks;
    }
}
