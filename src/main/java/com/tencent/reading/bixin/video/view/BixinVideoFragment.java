package com.tencent.reading.bixin.video.view;

import com.tencent.reading.bixin.video.BixinVideoAdapter;

public class BixinVideoFragment extends BaseBixinVideoFragment implements VideoListView {
    protected BixinVideoAdapter adapter;
}
