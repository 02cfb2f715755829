package com.tencent.reading.rss.special;

public abstract class SpecialReportBaseAdapter {
}
