package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class IdsAndItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public IdsAndItemsFooter footer;
    public String hideTime;
    public Id[] ids;
    public String[] newslist;
    public int sectionShowType;

    public String[] getNewslist() {
        return this.newslist;
    }

}
