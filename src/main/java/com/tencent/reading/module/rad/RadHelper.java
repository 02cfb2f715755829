package com.tencent.reading.module.rad;

/**
 * The ad item checks under the name the video code uses; they are those of RadUtils.
 */
public class RadHelper extends RadUtils {
}
