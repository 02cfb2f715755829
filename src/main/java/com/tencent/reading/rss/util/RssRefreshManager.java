package com.tencent.reading.rss.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表的实时反馈：记录播放时长和用户动作，攒到下次列表刷新时一起交给服务端；
 * 刷新成功后清掉已经交出去的记录。
 */
public class RssRefreshManager {

    /**
     * 一次播放的基本信息。
     */
    public static class ReportInfo {

        public String id;
        public String vid;
        public String channelId;
        public String articleType;
        public String startTime;
        public String title;
        public long duration;
        public long position;
        public String algo;

        public static class Builder {

            private final ReportInfo info = new ReportInfo();

            public Builder setId(String id) {
                info.id = id;
                return this;
            }

            public Builder setVid(String vid) {
                info.vid = vid;
                return this;
            }

            public Builder setChannelId(String channelId) {
                info.channelId = channelId;
                return this;
            }

            public Builder setArticleType(String articleType) {
                info.articleType = articleType;
                return this;
            }

            public Builder setStartTime(String startTime) {
                info.startTime = startTime;
                return this;
            }

            public Builder setTitle(String title) {
                info.title = title;
                return this;
            }

            public Builder setDuration(long duration) {
                info.duration = duration;
                return this;
            }

            public Builder setPosition(long position) {
                info.position = position;
                return this;
            }

            public Builder setAlgo(String algo) {
                info.algo = algo;
                return this;
            }

            public ReportInfo build() {
                return info;
            }
        }
    }

    /**
     * 一次播放的记录：累计播放时长（毫秒）。
     */
    public static class ReportRecord {

        public ReportInfo info;
        private long playTime;
        private long resumeTime;

        public ReportRecord(ReportInfo info) {
            this.info = info;
            this.resumeTime = System.currentTimeMillis();
        }

        private long startPosition;
        private long endPosition;

        public String getPlayTime() {
            return String.valueOf(playTime);
        }

        /**
         * A time that is not a number counts as 0.
         */
        public void setPlayTime(String playTime) {
            try {
                this.playTime = Long.parseLong(playTime);
            } catch (NumberFormatException e) {
                this.playTime = 0;
            }
        }

        public String getVid() {
            return info == null ? null : info.vid;
        }

        public void setStartPosition(long startPosition) {
            this.startPosition = startPosition;
        }

        /**
         * -1 means the end is not known (the play ran to wherever it stopped).
         */
        public void setEndPosition(long endPosition) {
            this.endPosition = endPosition;
        }
    }

    /**
     * 用户对一个视频条目的一次动作。
     */
    public static class ActionData {

        public String id;
        public String videoId;
        public String timestamp;
        public String articleType;
        public String channel;
        public String actionType;
        public String videoCommon;

        public static class Builder {

            private final ActionData data = new ActionData();

            public Builder setId(String id) {
                data.id = id;
                return this;
            }

            public Builder setVideoId(String videoId) {
                data.videoId = videoId;
                return this;
            }

            public Builder setTimestamp(String timestamp) {
                data.timestamp = timestamp;
                return this;
            }

            public Builder setArticleType(String articleType) {
                data.articleType = articleType;
                return this;
            }

            public Builder setChannel(String channel) {
                data.channel = channel;
                return this;
            }

            public Builder setActionType(String actionType) {
                data.actionType = actionType;
                return this;
            }

            public Builder setVideoCommon(String videoCommon) {
                data.videoCommon = videoCommon;
                return this;
            }

            public ActionData build() {
                return data;
            }
        }
    }

    /**
     * 交给服务端的一条消息：{type: 动作数据}。
     */
    public static class ActionMessage {

        private final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();

        public ActionMessage(ActionData data, String type) {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("id", data.id);
            body.put("vid", data.videoId);
            body.put("timestamp", data.timestamp);
            body.put("articletype", data.articleType);
            body.put("chlid", data.channel);
            body.put("actionType", data.actionType);
            body.put("videoCommon", data.videoCommon);
            json.put(type, body);
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    private static final RssRefreshManager sInstance = new RssRefreshManager();

    /** 目标（如 "video"、"smallVideo"）到待交出的消息 */
    private final Map<String, List<String>> pending = new HashMap<String, List<String>>();
    /** 已随一次刷新交出、等刷新成功后清掉的消息 */
    private final Map<String, List<String>> sending = new HashMap<String, List<String>>();

    public static RssRefreshManager getInstance() {
        return sInstance;
    }

    public synchronized void send(ActionMessage message, String target) {
        List<String> list = pending.get(target);
        if (list == null) {
            list = new ArrayList<String>();
            pending.put(target, list);
        }
        list.add(message.toString());
    }

    /**
     * 要刷新列表了：待交出的消息转入“交出中”。
     */
    public synchronized void refresh() {
        for (Map.Entry<String, List<String>> entry : pending.entrySet()) {
            List<String> list = sending.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<String>();
                sending.put(entry.getKey(), list);
            }
            list.addAll(entry.getValue());
        }
        pending.clear();
    }

    public synchronized void onRefreshSuccess() {
        sending.clear();
    }

    /**
     * @param time 暂停时刻（毫秒），把上次开始播放以来的时长记上；为 -1 表示重新开始播放
     */
    public void updateTime(ReportRecord record, long time) {
        if (record == null) {
            return;
        }
        if (time < 0) {
            record.resumeTime = System.currentTimeMillis();
        } else if (time > record.resumeTime) {
            record.playTime += time - record.resumeTime;
            record.resumeTime = time;
        }
    }
}
