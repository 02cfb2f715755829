package com.tencent.reading.rss.trackhot;

import android.app.Activity;

public class TrackHotListActivity extends Activity {
}
