package com.tencent.thinker.framework.base.share.model;

import java.io.Serializable;

/**
 * The server's short link for a share URL; code 0 means success.
 */
public class ShortUrlResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code = -1;

    public String url;
}
