package com.tencent.reading.rss.util;

/**
 * 视频播放上报用的数据：一次播放的信息和它的时长、起止位置。
 */
public class PlayReportHelper {

    public static class PlayInfo {

        public String id;
        public String vid;
        public String channel;
        public String articleType;
        public String startTime;
        public String extraInfo;
        public long startPosition;
        public long endPosition;
        public String videoCommon;

        public static class Builder {

            private final PlayInfo info = new PlayInfo();

            public Builder setId(String id) {
                info.id = id;
                return this;
            }

            public Builder setVid(String vid) {
                info.vid = vid;
                return this;
            }

            public Builder setChannel(String channel) {
                info.channel = channel;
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

            public Builder setExtraInfo(String extraInfo) {
                info.extraInfo = extraInfo;
                return this;
            }

            public Builder setStartPosition(long startPosition) {
                info.startPosition = startPosition;
                return this;
            }

            public Builder setEndPosition(long endPosition) {
                info.endPosition = endPosition;
                return this;
            }

            public Builder setVideoCommon(String videoCommon) {
                info.videoCommon = videoCommon;
                return this;
            }

            public PlayInfo build() {
                return info;
            }
        }
    }

    /**
     * 一次播放的记录。
     */
    public static class PlayRecord {

        public PlayInfo info;
        private String duration = "0";

        public PlayRecord(PlayInfo info) {
            this.info = info;
        }

        public String getVid() {
            return info != null ? info.vid : null;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setStartPosition(long startPosition) {
            if (info != null) {
                info.startPosition = startPosition;
            }
        }

        public void setEndPosition(long endPosition) {
            if (info != null) {
                info.endPosition = endPosition;
            }
        }
    }
}
