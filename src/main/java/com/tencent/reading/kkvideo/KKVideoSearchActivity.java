package com.tencent.reading.kkvideo;

import com.tencent.reading.ui.BaseActivity;

/**
 * The video search page. Video tags in its result list open their tag page (see
 * {@code ChannelItemUtils.bindVideoTag}).
 */
public class KKVideoSearchActivity extends BaseActivity {
}
