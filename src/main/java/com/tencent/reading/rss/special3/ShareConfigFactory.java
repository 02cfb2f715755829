package com.tencent.reading.rss.special3;

public class ShareConfigFactory {
}
