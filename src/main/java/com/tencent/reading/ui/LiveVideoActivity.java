package com.tencent.reading.ui;

public class LiveVideoActivity extends com.tencent.reading.ui.BaseActivity {
}
