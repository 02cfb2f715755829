package com.tencent.reading.rss.channels.formatter;

public class ConfigItem {
}
