/*
 * Danmaku overlay for the immersive player, built on AbsDanmuView. After the base initView, it
 * looks up the ImmersiveDanmakuView with id danmaku, turns off its touch handling, and shows debug
 * info when the debug config asks for it. setSize fits the overlay to the video or to the parent,
 * and release stops the inner view. initView must therefore run before release or getDanmakuView
 * are used.
 */
package com.tencent.reading.video.immersive.danmu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.debughelper.DebugConfig;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.model.VideoData;
import com.tencent.thinker.framework.core.video.player.ui.view.AbsDanmuView;

public class ImmersiveDanmuView extends AbsDanmuView {
    ImmersiveDanmakuView danmakuView;
    public ImmersiveDanmuView(Context context) {
        super(context);
    }

    public ImmersiveDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // The base inflates the layout first; findViewById returns null if it has no R.id.danmaku
        // view, and initDanmaku would then throw on the null.
        super.initView();
        danmakuView = (ImmersiveDanmakuView) findViewById(R.id.danmaku);
        initDanmaku();
    }

    private void initDanmaku() {
        // Debug info is only ever switched on here, never off, so its default comes from the
        // danmaku view itself.
        danmakuView.setTouchEnabled(false);
        if (DebugConfig.getInstance().needShowDanmuDebugInfo()) {
            danmakuView.setDebugInfoVisible(true);
        }
    }

    @Override
    public void bindItem(VideoData item) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_readinjoy_video_controller_danmu;
    }

    @Override
    public void release() {
        // danmakuView is assigned only in initView, so calling release before initView throws a
        // NullPointerException.
        danmakuView.stop();
    }

    public ImmersiveDanmakuView getDanmakuView() {
        return danmakuView;
    }

    public void setSize(int videoWidth, int videoHeight, int scaleMode) {
        // Only FrameLayout parents are resized. With any other parent, or a zero or negative video
        // size, the current layout params stay as they are.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            if (videoWidth > 0 && videoHeight > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // mode 2 fills the parent, other modes use the video size
                if (scaleMode == 2) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = videoWidth;
                    params.height = videoHeight;
                }
                // The params object is changed in place, so setLayoutParams is what makes the view
                // take the new size.
                setLayoutParams(params);
            }
        }
    }
}
