/*
 * Receives play clicks and controller show or hide events from the view.
 */
package com.tencent.reading.video.controllerview.normalvideo.controller;

public interface ControllerEventListener {

    void onClickPlay(boolean play);

    void onControllerShow(boolean show);

}
