package com.tencent.reading.ui;

public class AbsDetailActivity extends com.tencent.reading.ui.NavActivity {
}
