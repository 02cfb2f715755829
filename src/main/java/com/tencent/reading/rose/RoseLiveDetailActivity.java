package com.tencent.reading.rose;

import com.tencent.reading.ui.LiveVideoActivity;

/**
 * Detail page of a rose live (article 102). The item comes in the intent extras (read by
 * AbsDetailActivity); its title heads the page and its video plays in the app's player.
 */
public class RoseLiveDetailActivity extends LiveVideoActivity {
}
