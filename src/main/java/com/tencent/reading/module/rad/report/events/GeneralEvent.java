package com.tencent.reading.module.rad.report.events;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.DownloadInfo;

import java.util.Properties;

/**
 * One ad report event: which ad (item or download task), what happened (action / sub action /
 * result) and the numbers that go with it. Built with {@link GeneralEventBuilder}; turned into
 * report properties by {@link #toProperties()}.
 */
public class GeneralEvent {
    public String itemId = "";
    public String channel = "";
    public String title = "";
    public String source = "";
    public String extra = "";
    public String extraData = "";
    public int sourceType;
    public int result;
    public int bizType;
    public int action;
    public int subAction;
    public int flag;
    public int autoFlag;
    public int category;
    public long length;
    public int type;
    public int subType;
    public int code1;
    public int code2;
    public int code3;
    public int code4;
    public int position = -1;
    public int page;
    public int status;
    public int visible;
    public long playTime;
    public long endTime;
    public long duration;
    public int playType;
    public boolean hasPlayRecord = true;
    public int itemStatus;
    public int opResult;
    public int targetType;
    public int sceneType;
    public String packageName = "";
    public String downloadUrl = "";
    public String relativePosition = "";
    public String absolutePosition = "";
    public long time;

    public Properties toProperties() {
        Properties props = new Properties();
        props.put("itemId", itemId);
        props.put("channel", channel);
        props.put("title", title);
        props.put("source", source);
        props.put("extra", extra);
        props.put("extraData", extraData);
        props.put("sourceType", String.valueOf(sourceType));
        props.put("result", String.valueOf(result));
        props.put("bizType", String.valueOf(bizType));
        props.put("action", String.valueOf(action));
        props.put("subAction", String.valueOf(subAction));
        props.put("flag", String.valueOf(flag));
        props.put("autoFlag", String.valueOf(autoFlag));
        props.put("category", String.valueOf(category));
        props.put("length", String.valueOf(length));
        props.put("type", String.valueOf(type));
        props.put("subType", String.valueOf(subType));
        props.put("code1", String.valueOf(code1));
        props.put("code2", String.valueOf(code2));
        props.put("code3", String.valueOf(code3));
        props.put("code4", String.valueOf(code4));
        props.put("position", String.valueOf(position));
        props.put("page", String.valueOf(page));
        props.put("status", String.valueOf(status));
        props.put("visible", String.valueOf(visible));
        if (hasPlayRecord) {
            props.put("playTime", String.valueOf(playTime));
            props.put("endTime", String.valueOf(endTime));
            props.put("duration", String.valueOf(duration));
            props.put("playType", String.valueOf(playType));
        }
        props.put("itemStatus", String.valueOf(itemStatus));
        props.put("opResult", String.valueOf(opResult));
        props.put("targetType", String.valueOf(targetType));
        props.put("sceneType", String.valueOf(sceneType));
        props.put("packageName", packageName);
        props.put("downloadUrl", downloadUrl);
        props.put("relativePosition", relativePosition);
        props.put("absolutePosition", absolutePosition);
        props.put("time", String.valueOf(time));
        return props;
    }

    @Override
    public String toString() {
        return "GeneralEvent{" + itemId + ", " + action + "/" + subAction + ", result=" + result + "}";
    }

    public static class GeneralEventBuilder {
        private final GeneralEvent event = new GeneralEvent();
        private Item item;

        public GeneralEventBuilder setItem(Item item) {
            this.item = item;
            if (item != null && !TextUtils.isEmpty(item.getId())) {
                event.itemId = item.getId();
            }
            return this;
        }

        public GeneralEventBuilder setItemId(String itemId) {
            event.itemId = itemId == null ? "" : itemId;
            return this;
        }

        public GeneralEventBuilder setChannel(String channel) {
            event.channel = channel == null ? "" : channel;
            return this;
        }

        public GeneralEventBuilder setChannelId(String channelId) {
            return setChannel(channelId);
        }

        public GeneralEventBuilder setTitle(String title) {
            event.title = title == null ? "" : title;
            return this;
        }

        public GeneralEventBuilder setSource(String source) {
            event.source = source == null ? "" : source;
            return this;
        }

        public GeneralEventBuilder setSource(int source) {
            event.source = String.valueOf(source);
            return this;
        }

        public GeneralEventBuilder setSourceType(int sourceType) {
            event.sourceType = sourceType;
            return this;
        }

        public GeneralEventBuilder setExtra(String extra) {
            event.extra = extra == null ? "" : extra;
            return this;
        }

        public GeneralEventBuilder setExtraData(String extraData) {
            event.extraData = extraData == null ? "" : extraData;
            return this;
        }

        public GeneralEventBuilder setResult(int result) {
            event.result = result;
            return this;
        }

        public GeneralEventBuilder setBizType(int bizType) {
            event.bizType = bizType;
            return this;
        }

        public GeneralEventBuilder setAction(int action) {
            event.action = action;
            return this;
        }

        public GeneralEventBuilder setSubAction(int subAction) {
            event.subAction = subAction;
            return this;
        }

        public GeneralEventBuilder setFlag(int flag) {
            event.flag = flag;
            return this;
        }

        public GeneralEventBuilder setAutoFlag(int autoFlag) {
            event.autoFlag = autoFlag;
            return this;
        }

        public GeneralEventBuilder setCategory(int category) {
            event.category = category;
            return this;
        }

        public GeneralEventBuilder setLength(long length) {
            event.length = length;
            return this;
        }

        public GeneralEventBuilder setType(int type) {
            event.type = type;
            return this;
        }

        public GeneralEventBuilder setSubType(int subType) {
            event.subType = subType;
            return this;
        }

        public GeneralEventBuilder setCode1(int code) {
            event.code1 = code;
            return this;
        }

        public GeneralEventBuilder setCode2(int code) {
            event.code2 = code;
            return this;
        }

        public GeneralEventBuilder setCode3(int code) {
            event.code3 = code;
            return this;
        }

        public GeneralEventBuilder setCode4(int code) {
            event.code4 = code;
            return this;
        }

        public GeneralEventBuilder setPosition(int position) {
            event.position = position;
            return this;
        }

        public GeneralEventBuilder setPage(int page) {
            event.page = page;
            return this;
        }

        public GeneralEventBuilder setStatus(int status) {
            event.status = status;
            return this;
        }

        public GeneralEventBuilder setVisible(int visible) {
            event.visible = visible;
            return this;
        }

        public GeneralEventBuilder setPlayTime(long playTime) {
            event.playTime = playTime;
            return this;
        }

        public GeneralEventBuilder setEndTime(long endTime) {
            event.endTime = endTime;
            return this;
        }

        public GeneralEventBuilder setDuration(long duration) {
            event.duration = duration;
            return this;
        }

        public GeneralEventBuilder setPlayType(int playType) {
            event.playType = playType;
            return this;
        }

        public GeneralEventBuilder markNoPlayRecord() {
            event.hasPlayRecord = false;
            return this;
        }

        public GeneralEventBuilder setItemStatus(int itemStatus) {
            event.itemStatus = itemStatus;
            return this;
        }

        public GeneralEventBuilder setOpResult(int opResult) {
            event.opResult = opResult;
            return this;
        }

        public GeneralEventBuilder setTargetType(int targetType) {
            event.targetType = targetType;
            return this;
        }

        public GeneralEventBuilder setSceneType(int sceneType) {
            event.sceneType = sceneType;
            return this;
        }

        public GeneralEventBuilder setDownloadInfo(DownloadInfo info) {
            if (info != null) {
                event.packageName = info.getPackageName() == null ? "" : info.getPackageName();
                event.downloadUrl = info.url == null ? "" : info.url;
            }
            return this;
        }

        public GeneralEventBuilder setClickArea(AdReportEvents.ClickArea clickArea) {
            if (clickArea != null) {
                event.relativePosition = clickArea.relativePosition;
                event.absolutePosition = clickArea.absolutePosition;
            }
            return this;
        }

        /** Fills what the other setters left open: channel and title from the item, and the time. */
        public GeneralEventBuilder addDefaults() {
            if (item != null) {
                if (TextUtils.isEmpty(event.channel) && item.getChlid() != null) {
                    event.channel = item.getChlid();
                }
                if (TextUtils.isEmpty(event.title) && item.getTitle() != null) {
                    event.title = item.getTitle();
                }
            }
            event.time = System.currentTimeMillis();
            return this;
        }

        public GeneralEvent build() {
            if (event.time == 0) {
                event.time = System.currentTimeMillis();
            }
            return event;
        }
    }
}
