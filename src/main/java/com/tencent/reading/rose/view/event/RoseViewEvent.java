package com.tencent.reading.rose.view.event;

/**
 * Tells the open rose (live) pages that a follow made from them has finished.
 */
public class RoseViewEvent {
}
