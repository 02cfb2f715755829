package com.tencent.reading.ui;

public class MyStickListActivity extends com.tencent.reading.ui.BaseActivity {
}
