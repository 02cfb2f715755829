package com.tencent.reading.model.pojo.activeinfo.welfare;

import java.io.Serializable;

public class ActiveWelfareSignInInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
