package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.HashSet;

public class ItemExposeReport implements Serializable {
    private static final long serialVersionUID = 1L;
    public HashSet<Item> items;
    public String reportStr;

    public String getReportStr() {
        return StringUtils.nullToEmpty(this.reportStr);
    }


    public static class ReportHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public int isRepeat;

        public static ReportHolder of(Item item) {
            ReportHolder holder = new ReportHolder();
            holder.id = item != null ? item.getId() : "";
            return holder;
        }
    }
}
