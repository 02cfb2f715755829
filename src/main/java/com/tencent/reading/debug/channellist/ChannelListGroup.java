package com.tencent.reading.debug.channellist;

import java.util.ArrayList;

/**
 * A group of the list item debug dialog: type 0 lists view types to pick one from, type 1
 * options to switch on.
 */
public class ChannelListGroup {
    public final String name;
    public final int type;
    public ArrayList<ChannelListChild> children;

    public ChannelListGroup(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public void addChild(ChannelListChild child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
