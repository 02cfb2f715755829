package com.tencent.reading.rss;

import android.app.Activity;

public class RssSearchActivity extends Activity {
}
