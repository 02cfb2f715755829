package com.tencent.reading.ui.view.player;

public interface VideoPlayCallbacks {
}
