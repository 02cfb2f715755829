package com.tencent.reading.model.pojo.user;

import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class CheckSubscribe implements Serializable {
    private static final long serialVersionUID = 1L;
    public String at;
    public String feedbackNum;
    public UpdateGameInfo gameInfo;
    public String mail;
    public String sysMsg;

    public String getAt() {
        return StringUtils.nullToEmpty(this.at);
    }

    public String getFeedbackNum() {
        return StringUtils.nullToEmpty(this.feedbackNum);
    }

    public String getMail() {
        return StringUtils.nullToEmpty(this.mail);
    }

    public String getSysMsg() {
        return StringUtils.nullToEmpty(this.sysMsg);
    }

}
