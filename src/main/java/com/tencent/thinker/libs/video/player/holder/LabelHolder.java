package com.tencent.thinker.libs.video.player.holder;

/**
 * 用于保存label id
 */

public class LabelHolder {
    //label id
    public String label;

}
