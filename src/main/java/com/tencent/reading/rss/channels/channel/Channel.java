package com.tencent.reading.rss.channels.channel;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.reading.rss.channels.ChannelInterfaceType;

import java.io.Serializable;

/**
 * 一个频道：服务端 id、名称、所属分组，以及频道条上的字色和图标。
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serverId;
    private String realServerId;
    private String channelName;
    private String group;
    /** 频道类别，见 {@link ChannelType} */
    String type;
    private String interfaceType;
    private String render;
    private String fontColor;
    private String selectedColor;
    private boolean selected;
    private boolean isNew;
    private boolean addFromDetail;
    /** viola 频道页的地址 */
    private String h5;
    /** 请求 viola 页面数据时带上的接口类型 */
    public int cgitype;

    public String channelBarIcon;
    public int channelBarIconWidth;
    public int channelBarIconHeight;
    public String unSelectedChannelBarIcon;
    public int unSelectedChannelBarIconWidth;
    public int unSelectedChannelBarIconHeight;
    public String unSelectedIconLeft;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 请求时用的服务端 id；频道没有单独配置时就是 serverId。
     */
    public String getRealServerId() {
        return TextUtils.isEmpty(realServerId) ? serverId : realServerId;
    }

    public String getH5() {
        return h5;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ChannelInterfaceType getInterface() {
        return ChannelInterfaceType.format(interfaceType);
    }

    public void setInterface(ChannelInterfaceType type) {
        this.interfaceType = type != null ? type.getValue() : null;
    }

    public ChannelRenderType getRender() {
        return ChannelRenderType.format(render);
    }

    public void setRender(ChannelRenderType render) {
        this.render = render != null ? render.getValue() : null;
    }

    /**
     * 频道名的字色，没有配置或无法解析时为 -1，频道条用它自己的颜色。
     */
    public int getFontColor() {
        return parseColor(fontColor);
    }

    public int getSelectedColor() {
        return parseColor(selectedColor);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isAddFromDetail() {
        return addFromDetail;
    }

    public void setAddFromDetail(boolean addFromDetail) {
        this.addFromDetail = addFromDetail;
    }

    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        return TextUtils.equals(serverId, ((Channel) o).serverId);
    }

    @Override
    public int hashCode() {
        return serverId != null ? serverId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Channel{" + serverId + ", " + channelName + "}";
    }
}
