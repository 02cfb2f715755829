package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class PullRefreshInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String background;
    public String background_color;
    public String backgroundMd5;
    public String begin;
    public String beginMd5;
    public String end;
    public String fail;
    public String failMd5;
    public String lot_pull_animation;
    public String lot_pull_animationMd5;
    public String lot_update_animation;
    public String lot_update_animationMd5;
    public String refresh_pull_text;
    public String refresh_release_text;
    public String refresh_updating_text;
    public String start;
    public String succeed;
    public String succeedMd5;
    public String update;
    public String updateMd5;

    public String getBegin() {
        return StringUtils.nullToEmpty(this.begin);
    }

    public String getBeginMd5() {
        return StringUtils.nullToEmpty(this.beginMd5);
    }

    public String getEnd() {
        return StringUtils.nullToEmpty(this.end);
    }

    public String getFail() {
        return StringUtils.nullToEmpty(this.fail);
    }

    public String getFailMd5() {
        return StringUtils.nullToEmpty(this.failMd5);
    }

    public String getStart() {
        return StringUtils.nullToEmpty(this.start);
    }

    public String getSucceed() {
        return StringUtils.nullToEmpty(this.succeed);
    }

    public String getSucceedMd5() {
        return StringUtils.nullToEmpty(this.succeedMd5);
    }

    public String getUpdate() {
        return StringUtils.nullToEmpty(this.update);
    }

    public String getUpdateMd5() {
        return StringUtils.nullToEmpty(this.updateMd5);
    }

}
