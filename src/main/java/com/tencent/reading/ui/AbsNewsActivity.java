package com.tencent.reading.ui;

public class AbsNewsActivity extends com.tencent.reading.ui.BaseActivity {
}
