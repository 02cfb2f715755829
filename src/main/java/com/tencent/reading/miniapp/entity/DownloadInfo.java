package com.tencent.reading.miniapp.entity;

import java.io.Serializable;

/**
 * One part of a split mini app package: the root it serves, where to fetch it and its md5.
 */
public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String root;
    public String url;
    public String md5;
}
