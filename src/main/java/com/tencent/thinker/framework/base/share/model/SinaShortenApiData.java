package com.tencent.thinker.framework.base.share.model;

import java.io.Serializable;

/**
 * One result of Weibo's link shortening: result "true" when it worked, and the short link.
 */
public class SinaShortenApiData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String result;

    public String sinaShareShortUrl;
}
