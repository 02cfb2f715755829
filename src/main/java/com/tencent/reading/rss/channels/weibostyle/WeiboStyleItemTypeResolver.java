package com.tencent.reading.rss.channels.weibostyle;

public interface WeiboStyleItemTypeResolver {
}
