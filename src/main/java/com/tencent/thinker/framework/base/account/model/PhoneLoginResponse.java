package com.tencent.thinker.framework.base.account.model;

import java.io.Serializable;

/**
 * Server reply to a phone login; ret 0 means success.
 */
public class PhoneLoginResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;
}
