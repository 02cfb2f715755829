/*
 * Holds the data of one game ad as public, directly writable fields: identifiers, names, store and
 * platform ids, display texts, URLs, a download-info object and a gift-info object. Every String
 * field starts as an empty string except extendGameInfo, which starts null like the two object
 * fields, so readers can use most texts without a null check. The few accessors return the stored
 * references unchanged, and toString prints the fields under their s-prefixed keys for logging.
 */
package com.tencent.vas.adsdk.game;

public final class GameAdsComData implements Cloneable {


    public String adId = ""; /* 广告ID */

    /**
     * 投放方式(sDeliveryMode)
     */
    public int deliveryMode = 0;

    /**
     * 游戏名称(sGameName)
     */
    public String gameName = "";

    /**
     * 包名(sPackageName)
     */
    public String packageName = "";


    /**
     * 业务类型(sBusiness_type)
     */
    public String businessType = "";

    /**
     * 平台(sPlat_form)
     */
    public String platform = "";

    /**
     * 应用id(sAppid)
     */
    public String appId = "";

    /**
     * apple id(sAppleid)
     */
    public String appleId = "";

    /**
     * 游戏Slogan(sSlogan)
     */
    public String slogan = "";

    /**
     * 游戏icon(sGameIcon)
     */
    public String gameIcon = "";

    /**
     * 操作类型(sOperType)
     */
    public String operType = "";

    /**
     * 游戏阶段(sGameStage)
     */
    public String gameStage = "";

    /**
     * 游戏类型(sGameKind)
     */
    public String gameKind = "";

    /**
     * 详情页地址(sDetailUrl)
     */
    public String detailUrl = "";

    /**
     * 活动地址(sActivityUrl)
     */
    public String activityUrl = "";

    /**
     * 游戏状态(sGameStatus)
     */
    public String gameStatus = "";

    /**
     * 组件类型(sComponentType)
     */
    public String componentType = "";

    /**
     * 下载信息(stDownloadInfo)
     */
    public GameDownloadInfo downloadInfo = null;

    /**
     * 礼包信息(sGiftInfo)
     */
    public ComponentInfo giftInfo = null;

    /**
     * 按钮文案(sButtonDesc)
     */
    public String buttonDesc = "";

    /**
     * 标题(sWordTitle)
     */
    public String wordTitle = "";

    /**
     * wifi下的文案(sWordContentWifi)
     */
    public String wordContentWifi = "";

    /**
     * 非wifi下的文案(sWordContentNoWifi)
     */
    public String wordContentNoWifi = "";

    /**
     * 需要高亮的文字(sWordHighlight)
     */
    public String wordHighlight = "";

    /**
     * 高亮文字颜色(sWordHighlightColor)
     */
    public String wordHighlightColor = "";

    /**
     * 游戏扩展信息(mExtendGameInfo)
     */
    public String extendGameInfo = null;

    /**
     * 预留字段
     */
    public String extraText1 = "";

    /**
     * 预留字段
     */
    public String extraText2 = "";

    /**
     * 预留字段
     */
    public String extraText3 = "";

    /** The ad id, under the name the ad view factory reads it by. */
    public String getSAdID() {
        return adId;
    }

    /**
     * Returns the stored object itself, not a copy, and null until a caller assigns one, so
     * changes made through the result affect this record.
     */
    public GameDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Unlike the other text fields this one defaults to null, so callers must check for null
     * before using it.
     */
    public String getExtendGameInfo() {
        return extendGameInfo;
    }

    /**
     * Labels each value with the key given in parentheses in the field comments, such as sAdID for
     * adId, rather than the Java field name; deliveryMode and extendGameInfo are printed without
     * quotes, the two nested objects through their own toString or as null, and extraText1 to
     * extraText3 are left out.
     */
    @Override
    public String toString() {
        return "GAdsComData{" + "sAdID='" + adId + '\'' + ", sDeliveryMode=" + deliveryMode
                + ", sGameName='" + gameName + '\'' + ", sPackageName='" + packageName + '\''
                + ", sBusiness_type='" + businessType + '\'' + ", sPlat_form='" + platform + '\''
                + ", sAppid='" + appId + '\'' + ", sAppleid='" + appleId + '\'' + ", sSlogan='"
                + slogan + '\'' + ", sGameIcon='" + gameIcon + '\'' + ", sOperType='" + operType + '\''
                + ", sGameStage='" + gameStage + '\'' + ", sGameKind='" + gameKind + '\'' + ", sDetailUrl='"
                + detailUrl + '\'' + ", sActivityUrl='" + activityUrl + '\'' + ", sGameStatus='"
                + gameStatus + '\'' + ", sComponentType='" + componentType + '\'' + ", stDownloadInfo="
                + downloadInfo + ", sGiftInfo=" + giftInfo + ", sButtonDesc='" + buttonDesc + '\''
                + ", sWordTitle='" + wordTitle + '\'' + ", sWordContentWifi='" + wordContentWifi + '\''
                + ", sWordContentNoWifi='" + wordContentNoWifi + '\'' + ", sWordHighlight='" + wordHighlight
                + '\'' + ", sWordHighlightColor='" + wordHighlightColor + '\'' + ", mExtendGameInfo="
                + extendGameInfo + '}';
    }
}
