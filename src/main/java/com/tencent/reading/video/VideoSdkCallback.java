package com.tencent.reading.video;

/**
 * The app's callback handed to the TVK player SDK when the player is set up (see
 * {@code TvkSdk.register}).
 */
public class VideoSdkCallback {
}
