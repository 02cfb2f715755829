package com.tencent.reading.live;

import com.tencent.reading.ui.LiveVideoActivity;

/**
 * Detail page of a live video (articles 110 and 111). The item comes in the intent extras (read by
 * AbsDetailActivity); its title heads the page and its video plays in the app's player.
 */
public class NewLiveVideoDetailActivity extends LiveVideoActivity {
}
