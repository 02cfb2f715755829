package com.tencent.reading.model;

import java.io.Serializable;
import java.util.List;

public class FollowGuideSwitch implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<Integer> openTypes;


    // The guide types the server turned on.
    public boolean isFollowGuideOpen(int guideType) {
        return this.openTypes != null && this.openTypes.contains(guideType);
    }
}
