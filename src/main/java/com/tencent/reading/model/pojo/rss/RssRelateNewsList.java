package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;
import java.util.List;

public class RssRelateNewsList implements Serializable {
    private static final long serialVersionUID = 1L;


    public static class SearchInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String sessionId;
        public List<QueryInfo> queryInfo;

        public static class QueryInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            public String query;
            public String jmpUrl;
        }
    }
}
