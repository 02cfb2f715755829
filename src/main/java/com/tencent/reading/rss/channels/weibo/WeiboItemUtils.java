package com.tencent.reading.rss.channels.weibo;

public class WeiboItemUtils {
}
