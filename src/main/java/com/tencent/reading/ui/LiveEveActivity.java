package com.tencent.reading.ui;

public class LiveEveActivity extends com.tencent.reading.ui.BaseActivity {
}
