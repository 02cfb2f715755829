package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class QQMusic implements Serializable {
    private static final long serialVersionUID = 1L;
    public String albumpic;
    public String data;
    public String imgSrc;
    public String key;
    public String singerName;
    public String songId;
    public String songName;

    public String getAlbumpic() {
        return StringUtils.nullToEmpty(this.albumpic);
    }

    public String getData() {
        return StringUtils.nullToEmpty(this.data);
    }

    public String getSingerName() {
        return StringUtils.nullToEmpty(this.singerName);
    }

    public String getSongId() {
        return StringUtils.nullToEmpty(this.songId);
    }

    public String getSongName() {
        return StringUtils.nullToEmpty(this.songName);
    }

}
