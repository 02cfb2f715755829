package com.tencent.reading.model.pojo;

import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class CyItemsByRefresh extends RssItemsByRefresh implements Serializable {
    private static final long serialVersionUID = 1L;



    public static class ForecastInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int forecast_forbid;
        public Forecast[] mForecasts;
    }

    public static class Forecast implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public long start_time;
    }
}
