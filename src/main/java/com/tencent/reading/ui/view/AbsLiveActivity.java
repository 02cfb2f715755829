package com.tencent.reading.ui.view;

public class AbsLiveActivity extends com.tencent.reading.ui.BaseActivity {
}
