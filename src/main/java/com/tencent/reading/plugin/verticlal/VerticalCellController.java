package com.tencent.reading.plugin.verticlal;

/**
 * A channel page that shows a vertical cell at the top of its list.
 */
public interface VerticalCellController {
    void setPluginView(VerticalCellView pluginView);
}
