/*
 * Base for video page fragments. onCreateView inflates the subclass layout as the root, asks the
 * subclass for its presenter, and then calls initViews, so both rootLayout and presenter are set
 * by the time views are initialized. Visibility hints are forwarded to onVisibilityChanged, a
 * no-op that subclasses may override.
 */
package com.tencent.reading.bixin.video.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.bixin.video.components.BixinWrapLayout;
import com.tencent.reading.bixin.video.presenter.VideoPresenter;

/**
 * 视频页 View层基类
 */
public abstract class BaseBixinVideoFragment extends BaseFragment{

    protected BixinWrapLayout rootLayout;

    protected VideoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root element must be a BixinWrapLayout or the cast throws. It is inflated
        // without attaching because the fragment attaches the returned view itself.
        rootLayout = (BixinWrapLayout) inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter2();
        //初始化控件
        initViews();
        return rootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    protected void onVisibilityChanged(boolean visible){

    }

    protected abstract int getLayoutId() ;

    /**
     * 初始化presenter
     */
    protected abstract VideoPresenter createPresenter2();

    /**
     * 初始化控件
     */
    protected abstract void initViews();
}
