/*
 * Mutable static base addresses for the data servers: a test base plus separate write and read
 * hosts over both HTTPS and plain HTTP, with an extra HTTPS read entry.
 */
package com.tencent.thinker.framework.base.model;

/**
 * 数据服务器地址
 */
public class ServerUrls {

    public static String testBaseUrl = "http://test.api.example/";
    
    public static String httpsWriteUrl = "https://w.api.example/";
    public static String httpsReadUrl = "https://r.api.example/";
    public static String httpsReadUrlAlt = "https://r.api.example/";

    public static String httpWriteUrl = "http://w.api.example/";
    public static String httpReadUrl = "http://r.api.example/";

}
