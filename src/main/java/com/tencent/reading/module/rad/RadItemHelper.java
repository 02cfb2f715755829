package com.tencent.reading.module.rad;

/**
 * The ad item checks under the name the channel code uses; they are those of RadUtils.
 */
public class RadItemHelper extends RadUtils {
}
