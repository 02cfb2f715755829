package com.tencent.reading.rss.special.younglist.activity;

import android.app.Activity;

public class RssYoungListActivity extends Activity {
}
