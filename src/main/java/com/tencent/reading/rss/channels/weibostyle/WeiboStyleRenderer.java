package com.tencent.reading.rss.channels.weibostyle;

public class WeiboStyleRenderer {
}
