package com.tencent.reading.plugin.customvertical;

/**
 * The custom vertical cells of a channel; the name channel pages use for VerticalCellManager.
 */
public class CustomVerticalManager extends VerticalCellManager {
}
