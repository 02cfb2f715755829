package com.tencent.reading.ui;

public class ReplyDetailFragment extends com.tencent.lib.skin.base.BaseFragment {
}
