package com.tencent.reading.rss.channels.activity;

import android.app.Activity;

public class ChannelExploreActivity extends Activity {
}
