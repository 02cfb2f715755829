package com.tencent.reading.ui;

/**
 * Told when a list draws its children: once when the first draw has finished, then on each draw.
 * The same listener as DispatchDrawListener, under the name the list callers use.
 */
public abstract class OnDispatchDrawListener extends DispatchDrawListener {
}
