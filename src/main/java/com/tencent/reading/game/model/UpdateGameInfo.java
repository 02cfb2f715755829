/*
 * Update notice data filled from JSON: short intro, icon url, an h5 download page, version and a
 * clicked flag. getGameH5Url falls back to DEFAULT_GAME_H5 when the parsed page is null or empty.
 */
package com.tencent.reading.game.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateGameInfo implements Serializable {
    public static final String DEFAULT_GAME_H5 = "https://games.example/m/reading/hotgames.htm?ADTAG=kb.wd.yx";
    private static final long serialVersionUID = 4848141929690609294L;

    @JSONField(name = "FShortIntro")
    public String gameContent;

    /**
     * Private, so reads go through getGameH5Url and its fallback.
     */
    @JSONField(name = "h5_download")
    private String gameH5Url;

    @JSONField(name = "FPic1")
    public String gameIconUrl;
    /**
     * Not mapped from JSON; it starts as false on each new object.
     */
    public boolean isClicked = false;

    public String getGameH5Url() {
        if (!TextUtils.isEmpty(this.gameH5Url)) {
            return this.gameH5Url;
        }
        return DEFAULT_GAME_H5;
    }

    public void setGameH5Url(String gameH5Url) {
        this.gameH5Url = gameH5Url;
    }

    public String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public void setGameContent(String gameContent) {
        this.gameContent = gameContent;
    }
}
