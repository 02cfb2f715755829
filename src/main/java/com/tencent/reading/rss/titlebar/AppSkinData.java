package com.tencent.reading.rss.titlebar;

public class AppSkinData {
}
