/*
 * Game entry filled from JSON, where the fastjson annotations map keys such as FGameName and
 * Downloads onto fields; it also acts as a DownloadTask for the download code. Identity rests only
 * on gameId: equals and hashCode compare it, so two entries with the same id but different urls
 * count as equal. getId hands the id out with null turned into "". The transient fields are
 * skipped by Java serialization. After deserialization they hold 0, null or false, because field
 * initializers do not run; for example, curState comes back as 0, not -1.
 */
package com.tencent.reading.game.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class GameInfo implements DownloadTask, Serializable {
    /**
     * Fixed so that stored serialized entries stay readable; changing it makes reading older data
     * fail.
     */
    private static final long serialVersionUID = -7820779305101407640L;

    public String appid;
    public int failedTimes;

    @JSONField(name = "FPic1")
    public String gameIcon;

    @JSONField(name = "FId")
    public String gameId;

    @JSONField(name = "FShortIntro")
    public String gameIntro;

    @JSONField(name = "FGameName")
    public String gameName;
    public String h5GameInfoUrl;
    public String isOnline;
    /**
     * Set by GameCardAdapter before binding and read by BossReportUtil to choose and fill report
     * events.
     */
    public ExtraInfo localInfo;
    public String orderGoodsId;

    @JSONField(name = "FNewsOpenUrl_Android")
    public String packageName;
    public String popuSource;
    public String spread_id;
    public long taskAddTime;
    public String via;
    public int myAppConfig = 1;
    public transient DownloadTaskState<GameInfo> downloadInfo;

    /**
     * The field keeps the spelling dowloadUrl, while its getter and setter use "Download".
     */
    @JSONField(name = "Downloads")
    public String dowloadUrl;

    public transient int curState = -1;

    public transient boolean isFromHot = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            GameInfo gameInfo = (GameInfo) obj;
            // Two entries with null ids are equal to each other.
            return this.gameId != null ? this.gameId.equals(gameInfo.gameId) : gameInfo.gameId == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        if (this.gameId != null) {
            return this.gameId.hashCode();
        }
        return 0;
    }

    public boolean isValidToDisplay() {
        // Only a non-empty name counts, so both null and "" return false.
        return !TextUtils.isEmpty(this.gameName);
    }

    @Override
    public String getId() {
        // Null becomes "", so lookups keyed by getId, as in BossReportUtil.syncTaskSource, search
        // for "" when the id is missing.
        return StringUtils.nullToEmpty(this.gameId);
    }

    public void setId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String getPackageName() {
        return StringUtils.nullToEmpty(this.packageName);
    }

    @Override
    public String getDownloadUrl() {
        return StringUtils.nullToEmpty(this.dowloadUrl);
    }

    public void setDownloadUrl(String dowloadUrl) {
        this.dowloadUrl = dowloadUrl;
    }

    @Override
    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    @Override
    public int getFailedTimes() {
        return this.failedTimes;
    }

    @Override
    public long getTaskAddTime() {
        return this.taskAddTime;
    }

    public void setTaskAddTime() {
        // Stores wall-clock milliseconds; resetTaskAddTime clears it back to 0.
        this.taskAddTime = System.currentTimeMillis();
    }

    public void resetTaskAddTime() {
        this.taskAddTime = 0L;
    }

    public String getSpreadId() {
        return this.spread_id;
    }

    public void setSpreadId(String spread_id) {
        this.spread_id = spread_id;
    }

    public String getPopuSource() {
        return this.popuSource;
    }

    public void setPopuSource(String popuSource) {
        this.popuSource = popuSource;
    }

    public String getVia() {
        // Null-safe, unlike getSpreadId and getPopuSource, which can return null.
        return StringUtils.nullToEmpty(this.via);
    }

    @Override
    public String toString() {
        return "Info{id='" + this.gameId + "', url='" + this.dowloadUrl + "', addTs=" + this.taskAddTime + "}";
    }

    public int getType() {
        return 0;
    }

    @Override
    public boolean startOnAdded() {
        return true;
    }
}
