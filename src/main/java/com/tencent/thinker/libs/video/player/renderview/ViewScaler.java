/*
 * Computes the size a video view should measure to, given the video size, the space offered and a
 * scale type code. Aspect ratios are compared by cross-multiplying videoWidth*height against
 * width*videoHeight, avoiding floating point; videoWidth and videoHeight must be nonzero wherever
 * a branch divides by them.
 */
package com.tencent.thinker.libs.video.player.renderview;

public class ViewScaler {
  public static class ScaleResult {
    int width;
    int height;
    float scale = 1;
  }

  public static ScaleResult computeSize(int videoWidth, int videoHeight, int width, int height, int scaleType) {
    ScaleResult scaleResult = new ScaleResult();

    // Type 2 enlarges one side until the video covers the box: 1920x1080 in 1080x1920 gives width
    // 1920*1920/1080 = 3413.
    if (scaleType == 2) {
      if (videoWidth * height > width * videoHeight) {
        width = height * videoWidth / videoHeight;
      } else if (videoWidth * height < width * videoHeight) {
        height = width * videoHeight / videoWidth;
      } else {
        // do nothing
      }
    } else if (scaleType == 1) {
      // 保持容器尺寸
    } else if (scaleType == 4) {
      if (videoWidth * height < width * videoHeight) {
        width = height * videoWidth / videoHeight;
      } else {
        // do nothing
      }
    } else if (scaleType == 3) {
      if (videoWidth * height > width * videoHeight) {
        height = width * videoHeight / videoWidth;
      } else {
        // do nothing
      }
    } else if (scaleType == 6) {
      if (videoWidth * height > width * videoHeight) {
        height = width * videoHeight / videoWidth;
      } else if (videoWidth * height < width * videoHeight) {
        // Type 6 fits a narrower video by width, then scales by videoHeight/videoWidth: 720x1280
        // in 1080x1080 gives width 607 and scale 1.78, so it measures about 1079x1920.
        width = height * videoWidth / videoHeight;
        // 按比例缩小宽度后，计算整体放大倍数
        scaleResult.scale = (float) height / ((float) videoWidth / (float) videoHeight * height);
      } else {
        // do nothing
      }
    } else {
      if (videoWidth * height > width * videoHeight) {
        height = width * videoHeight / videoWidth;
      } else if (videoWidth * height < width * videoHeight) {
        width = height * videoWidth / videoHeight;
      } else {
        // do nothing
      }
    }

    scaleResult.width = width;
    scaleResult.height = height;

    return scaleResult;
  }
}
