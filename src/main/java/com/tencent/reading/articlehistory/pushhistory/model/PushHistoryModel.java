package com.tencent.reading.articlehistory.pushhistory.model;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

/**
 * One page of push history from the server: the pushed articles and when each was pushed.
 */
public class PushHistoryModel implements Serializable {

    private static final long serialVersionUID = -2431934873426584914L;

    public int ret = -1;

    public String info;

    public List<Item> newslist;

    public List<PushInfo> pushinfos;

    public boolean isSuccess() {
        return this.ret == 0;
    }

    /**
     * A page is usable when it succeeded and carries at least one article.
     */
    public boolean isValid() {
        return isSuccess() && this.newslist != null && this.newslist.size() > 0;
    }

    @Override
    public String toString() {
        return "PushHistoryModel{ret=" + this.ret + ", info=" + this.info + "}";
    }

    public static class PushInfo implements Serializable {

        private static final long serialVersionUID = 3094755370612843263L;

        public String id;

        // Push time in seconds since the epoch.
        public String time;

        /**
         * Seconds as sent by the server to milliseconds; an unreadable time gives 0.
         */
        public static long parseTime(String time) {
            try {
                return Long.parseLong(time.trim()) * 1000L;
            } catch (Exception e) {
                return 0L;
            }
        }
    }
}
