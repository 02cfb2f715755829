package com.tencent.reading.rss.special;

import android.app.Activity;

public class RssSpecialListActivity extends Activity {
}
