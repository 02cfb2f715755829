package com.tencent.reading.rss.special.younglist.activity;

import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

public class RssYoungListActivity extends LifeCycleBaseFragmentActivity {
}
