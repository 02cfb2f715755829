package com.tencent.reading.ui.view;

public class CyCityListActivity extends com.tencent.reading.ui.BaseActivity {
}
