package com.tencent.reading.model.pojo.activeinfo.welfare;

import java.io.Serializable;

/**
 * The wording around the red envelope of a sign-in: the tip, the sign-in prompt for signed-out
 * users, and the envelope before and after it is opened.
 */
public class SignInEnvelopeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mEnvelopeRetTitle;
    public String mEnvelopeSubTitle;
    public String mEnvelopeTitle;
    public String mLoginSubTitle;
    public String mLoginTipTitle;
    public String mLoginTitle;
    public String mTipTitle;
}
