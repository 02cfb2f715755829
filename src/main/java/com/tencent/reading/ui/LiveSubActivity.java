package com.tencent.reading.ui;

public class LiveSubActivity extends com.tencent.reading.ui.BaseActivity {
}
