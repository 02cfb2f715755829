package com.tencent.thinker.framework.base.share.model;

import java.io.Serializable;
import java.util.List;

/**
 * Weibo's reply to a link shortening request.
 */
public class SinaShortenApiModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<SinaShortenApiData> sinaDataList;
}
