/*
 * Extends VideoPlayMgrHost with a start type and a UI visibility toggle.
 */
package com.tencent.reading.ui.view.player;

public interface VideoPlayHost extends VideoPlayMgrHost {

    int getTypeFromStart();

    void setUIVisibility(boolean visibility);

}
