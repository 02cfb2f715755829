package com.tencent.reading.mediaselector.event;

/** Posted when media were added to or taken from the selection. */
public class SelectionChangeEvent {
}
