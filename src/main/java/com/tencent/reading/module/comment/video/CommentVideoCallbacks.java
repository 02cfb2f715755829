/*
 * Groups a marker view interface and a marker presenter interface for video comments; neither adds
 * anything to BaseView or BasePresenter.
 */
package com.tencent.reading.module.comment.video;

import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;

public interface CommentVideoCallbacks {

    public interface Listener extends BaseView {
    }

    public interface Callback extends BasePresenter {
    }
}
