package com.tencent.reading.module.rad.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ad-only fields of a list item: play switches, jump flags, card and IMAX materials and the
 * SDK ad payload. Times (replayTimeLong, switchTimeLong) are in seconds.
 */
public class AdExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int autoPlayNext;
    public int jumpFlag;
    public int videoFolding;
    public int videoJumpFlag = 1;
    public long replayTimeLong;
    public long switchTimeLong;
    public String rightButtonTxt;
    /** Appended to the channel name shown as the ad's source. */
    public String adNameSuffix;
    public String sdkInfo;
    public ImaxMaterialInfo imaxMaterialInfo;
    public List<CardMaterialInfo> cardMaterialInfo;
    public List<CardMaterialInfo> videoPageInfo;
}
