package com.tencent.reading.ui.view;

public class StorySubActivity extends com.tencent.reading.ui.BaseActivity {
}
