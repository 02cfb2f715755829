package com.tencent.reading.module.rad.model;

import java.io.Serializable;

/**
 * The server's answer to a download-url request: the result code and the real download link.
 */
public class DownloadUrlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String dstlink;
    }
}
