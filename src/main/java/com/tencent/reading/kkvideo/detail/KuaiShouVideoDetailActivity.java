package com.tencent.reading.kkvideo.detail;

/**
 * The detail page of a Kuaishou video ("/detail/video/kuaishou"): the short video page, whose
 * player treats the Kuaishou item in its own way.
 */
public class KuaiShouVideoDetailActivity extends KkShortVideoDetailActivity {
}
