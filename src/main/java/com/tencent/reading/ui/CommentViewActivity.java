package com.tencent.reading.ui;

public class CommentViewActivity extends com.tencent.reading.ui.BaseActivity {
}
