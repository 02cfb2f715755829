package com.tencent.reading.subscription.data;

/**
 * The "you may like" heading row above recommended media.
 */
public class YouMayLikeLabelInfo {
}
