package com.tencent.reading.hotspot.view;

/**
 * A hot spot card root view that reports its lifecycle to listeners.
 */
public interface HotSpotAware {

    void setHotSpotListener(HotSpotViewListener listener);
}
