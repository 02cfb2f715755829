package com.tencent.thinker.framework.base.account.model;

import java.io.Serializable;

/**
 * Server reply carrying a user's profile; ret "0" means success.
 */
public class GuestUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ret;

    public GuestInfo userinfo;

    public String getRet() {
        return ret;
    }

    public GuestInfo getUserinfo() {
        return userinfo;
    }
}
