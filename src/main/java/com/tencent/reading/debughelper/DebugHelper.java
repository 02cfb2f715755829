package com.tencent.reading.debughelper;

/**
 * The debug switch, under the name the video pages use; see DebugSwitch.
 */
public class DebugHelper extends DebugSwitch {
}
