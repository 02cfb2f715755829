package com.tencent.reading.model.pojo.activeinfo.welfare;

import java.io.Serializable;
import java.util.List;

public class ActiveWelfareSignInInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mCurrentDay;
    public String mSignAccountType;
    public String mSignBtnAction;
    public String mSignBtnAScheme;
    public List<SignInDetail> mSignDetail;
    public SignInEnvelopeInfo mSignInEnvelopeInfo;
    public int mSignStatus;
    public String mSubTitle;
    public float mSumMoney;
    public int mTotalDay;


}
