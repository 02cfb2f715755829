/*
 * Holds display texts for buying a video. Only the login and expired texts have getters, both
 * routed through StringUtils.orEmpty; the other texts are read as public fields.
 */
package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class BuyVideoShowInfo implements Serializable {
    private static final long serialVersionUID = -1;
    public String broadcastText;
    public String buyText;
    public String expiredText;
    public String loginText;
    public String remindText;

    public String getLoginText() {
        return StringUtils.orEmpty(this.loginText);
    }

    public String getExpiredText() {
        return StringUtils.orEmpty(this.expiredText);
    }
}
