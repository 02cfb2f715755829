package com.tencent.reading.videotab.card;

import android.view.View;

/**
 * What a video card hears from its like and dislike controls and from the dislike panel they
 * open. A listener overrides the calls it cares about.
 */
public interface VideoLikeCallback {

    default void onLike() {
    }

    default void onUnlike() {
    }

    default void onLikeClick(View view) {
    }

    default void onLikeViewClick(View likeView) {
    }

    default void onLikeStateChanged() {
    }

    default void onLikeCancel() {
    }

    default void onDislike(View view) {
    }

    default void onDislikeClick(View dislikeBtn) {
    }

    default void onDislikeDismiss() {
    }

    default void onItemClick(View dislikeBtn) {
    }

    default void onRefresh() {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onDismiss() {
    }

    default void onClose() {
    }
}
