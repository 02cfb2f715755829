package com.tencent.reading.video.immersive.fragment;

/**
 * Contract between the immersive video page and its presenter.
 */
public interface ImmersiveVideoContract {

    /** Told when the user marks the current video as not interesting from the share panel. */
    interface DislikeCallback {
        void onDislike();
    }

    /** The presenter of the immersive page; the share panel reports dislikes to it. */
    interface IVideoPresenter extends DislikeCallback {
    }
}
