package com.tencent.reading.rss.channels.contentprovider;

/**
 * 列表请求失败的种类。
 */
public enum HttpError {
    /** 请求出错 */
    ERROR,
    /** 请求被取消 */
    CANCEL,
    /** 没有网络，请求没有发出 */
    NO_NETWORK
}
