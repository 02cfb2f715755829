package com.tencent.reading.rss.special.younglist.report;

public class YoungListFooterExposureReporter {
}
