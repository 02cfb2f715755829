package com.tencent.thinker.framework.base.account.model;

import java.io.Serializable;

/**
 * Server reply to a verify code request: ret 0 means the code was sent, codeLength is its length.
 */
public class VerifyCodeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ret = -1;

    public int codeLength;
}
