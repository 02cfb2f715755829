package com.tencent.reading.rss.channels.style;

public class ListItemStyle {
}
