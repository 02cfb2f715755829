package com.tencent.reading.rss.channels.channel;

/**
 * 频道的类别：普通频道和本地（城市）频道。
 */
public enum ChannelType {
    CHANNEL("channel"),
    LOCAL_CHANNEL("local_channel");

    /** 频道管理页下方“全部频道”一栏的类别，就是普通频道。 */
    public static final ChannelType CHANNELS_BOTTOM = CHANNEL;

    private final String value;

    ChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 未知或为空的值按普通频道处理。
     */
    public static ChannelType format(String value) {
        for (ChannelType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return CHANNEL;
    }
}
