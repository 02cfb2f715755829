/*
 * Carries one list row's item, channel, position and subscribed flag, filled step by step through
 * the nested Builder.
 */
package com.tencent.reading.rss.channels.weibo.adapter;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

public class ItemParams {

    private int position;

    /**
     * False unless setSubscribed is called, so canShowDislike returns true by default.
     */
    private boolean subscribed;

    private Channel channel;

    private Item item;

    public static class Builder {

        /**
         * Each Builder owns one instance and build returns that same object, so setters called
         * after build still change it and a second build returns the same params.
         */
        ItemParams params = new ItemParams();

        public Builder setItem(Item item) {
            this.params.item = item;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.params.channel = channel;
            return this;
        }

        public Builder setPosition(int position) {
            this.params.position = position;
            return this;
        }

        public Builder setSubscribed(boolean isSubscribed) {
            this.params.subscribed = isSubscribed;
            return this;
        }

        public ItemParams build() {
            return this.params;
        }
    }

    public Item getItem() {
        return this.item;
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    public Channel getChannel() {
        return this.channel;
    }

    /**
     * Rows from a subscribed source offer no dislike.
     */
    public boolean canShowDislike() {
        return !this.subscribed;
    }
}
