package com.tencent.reading.model.pojo.activeinfo.welfare;

import java.io.Serializable;

public class SignInDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mSignInStatus;
    public float mSignMoney;
    public String mSignTitle;


}
