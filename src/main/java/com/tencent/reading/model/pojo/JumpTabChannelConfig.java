package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class JumpTabChannelConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public String dst_channel;
    public String dst_tab;
    public long over_time;


    /**
     * The config key of a scene on a tab: the tab type and the scene joined by "_", or the scene
     * alone when the tab type is unknown.
     */
    public static String sceneOf(String scene, String tabType) {
        if (tabType == null || tabType.length() == 0) {
            return scene;
        }
        return tabType + "_" + scene;
    }
}
