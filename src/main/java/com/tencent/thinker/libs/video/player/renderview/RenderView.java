package com.tencent.thinker.libs.video.player.renderview;

public interface RenderView<T> {
    /**
     * 获取Surface
     */
    T getSurface();

    /**
     * surface是否已经创建完毕
     */
    boolean isSurfaceReady();

    /**
     * Drops the current surface so a new one is made for the next video.
     */
    void reset();

    /**
     * request layout
     */
    void requestLayout();

    /**
     * 设置SurfaceListener
     */
    void setSurfaceListener(SurfaceListener listener);

    /**
     * 设置默认视频宽度
     */
    void setVideoWidth(int width);

    /**
     * 设置默认视频高度
     */
    void setVideoHeight(int height);

    /**
     * 设置放缩模式
     */
    void setScaleType(int scaleType);

    /**
     * 释放资源
     */
    void release();

    /**
     * onSurfaceCreated passes the view's own surface type T; onSurfaceSizeChanged follows each
     * resize, and onSurfaceDestroyed fires when the surface goes away.
     */
    interface SurfaceListener<T> {
        void onSurfaceCreated(T surface);

        /**
         * Surface大小发生变化时回调
         */
        void onSurfaceSizeChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
