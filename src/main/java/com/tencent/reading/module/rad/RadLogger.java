package com.tencent.reading.module.rad;

/**
 * The ad module's log under the name the player code uses; it is RadLog.
 */
public class RadLogger extends RadLog {
}
