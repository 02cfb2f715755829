package com.tencent.reading.minetab.event;

/**
 * Tells the mine tab that its cloud entry data changed.
 */
public class MineTabDataEvent {
}
