/*
 * Holds a song play-URL result with a return code. The string getters pass song_id and
 * song_play_url through StringUtils.nullToEmpty instead of returning the raw fields.
 */
package com.tencent.reading.model;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class Result4MusicPlayUrl implements Serializable {
    private static final long serialVersionUID = -6299224826767633040L;
    public int ret;
    public String song_id;
    public String song_play_url;

    public int getRet() {
        return this.ret;
    }

    public String getSong_id() {
        return StringUtils.nullToEmpty(this.song_id);
    }

    public String getSong_play_url() {
        return StringUtils.nullToEmpty(this.song_play_url);
    }
}
