package com.tencent.reading.ui;

public class MobleQQActivity extends com.tencent.reading.ui.BaseActivity {
}
