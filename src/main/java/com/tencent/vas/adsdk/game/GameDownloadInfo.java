package com.tencent.vas.adsdk.game;

/**
 * 游戏广告的下载信息(stDownloadInfo): the game package's url, size, MD5, version and type.
 */
public class GameDownloadInfo {

    public String gameDownloadUrl = "";
    public long gameSize;
    public String apkMd5 = "";
    public String versionCode = "";
    public int gameType;

    /** The download url, under the name the cards read it by. */
    public String getUrl() {
        return gameDownloadUrl;
    }
}
