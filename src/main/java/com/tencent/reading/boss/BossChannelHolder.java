package com.tencent.reading.boss;

/**
 * The page state of PageTracker under the name some callers use.
 */
public class BossChannelHolder extends PageTracker {
}
