package com.tencent.reading.model.pojo.user;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class UserInfoFromServerJsonFormat implements Serializable {
    private static final long serialVersionUID = 1L;
    public String enUin;
    public String head;
    public String MBStat;
    public String mediaID;
    public String QQHead;
    public String qqnick;
    public String QZoneStat;
    public String retcode;
    public String star_sign;
    public String weiXinStat;

    public String getEnUin() {
        return StringUtils.nullToEmpty(this.enUin);
    }

    public String getHead() {
        return StringUtils.nullToEmpty(this.head);
    }

    public String getMBStat() {
        return StringUtils.nullToEmpty(this.MBStat);
    }

    public String getMediaID() {
        return StringUtils.nullToEmpty(this.mediaID);
    }

    public String getQQHead() {
        return StringUtils.nullToEmpty(this.QQHead);
    }

    public String getQZoneStat() {
        return StringUtils.nullToEmpty(this.QZoneStat);
    }

    public String getQqnick() {
        return StringUtils.nullToEmpty(this.qqnick);
    }

    public String getRetcode() {
        return StringUtils.nullToEmpty(this.retcode);
    }

    public String getStar_sign() {
        return StringUtils.nullToEmpty(this.star_sign);
    }

    public String getWeiXinStat() {
        return StringUtils.nullToEmpty(this.weiXinStat);
    }

}
