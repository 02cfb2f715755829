/*
 * Small-video top bar holding a single back icon that switches the controller between modes 0 and
 * 2. initListeners looks the icon up, and initData dereferences it, so initData depends on that
 * lookup having run. In mode 2 the bar is shown only if the controller view is already showing,
 * and in mode 0 it is hidden.
 */
package com.tencent.reading.video.controllerview.smallvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsTopBarView;

/**
 * 小视频控制栏-顶栏
 */
public class SmallTopBar extends AbsTopBarView implements View.OnClickListener {

    /**
     * Null until initListeners finds it in the layout.
     */
    protected IconFont backIcon;

    public SmallTopBar(Context context) {
        super(context);
    }

    public SmallTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initListeners() {
        backIcon = (IconFont) findViewById(R.id.small_topbar_back_if);
        ViewUtils.setTouchPadding(backIcon, R.dimen.dp8);
        // The top inset is applied only when the host context implements ImmersiveActivity; in any
        // other host the icon keeps its laid-out position.
        if (getContext() instanceof ImmersiveUtils.ImmersiveActivity) {
            ImmersiveUtils.applyTopInset(backIcon, (ImmersiveUtils.ImmersiveActivity) getContext(), 0);
        }
    }

    @Override
    public void initData() {
        backIcon.setOnClickListener(this);
    }

    @Override
    public void bindItem(VideoData data) {
        // A null item keeps the previously bound data instead of clearing it.
        if (data != null) {
            videoData = data;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean setControllerMode(int mode) {
        boolean ok = super.setControllerMode(mode);

        switch (mode) {
            case 2:
                // Entering mode 2 does not force the bar visible, so a hidden controller keeps its
                // top bar hidden too.
                if (getControllerView() != null
                        && getControllerView().isShowing()) {
                    show();
                }
                break;
            case 0:
                // Mode 0 hides the bar unconditionally.
                hide();
                break;
        }
        return ok;
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick flags return before the mode switch, so a burst of taps cannot
        // flip the mode back and forth.
        if (DisplayUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.small_topbar_back_if:
                // This is the same flip as in the bottom bar (state 2 goes to 0, any other state
                // goes to 2), but no report is sent from here.
                int targetMode = state == 2 ? 0 : 2;
                if (getControllerPresenter() != null && getControllerPresenter().getModeSwitchable() != null) {
                    getControllerPresenter().getModeSwitchable().onSetControllerMode(targetMode);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_small_video_controller_topbar;
    }
}
