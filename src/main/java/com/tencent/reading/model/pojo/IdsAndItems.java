package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class IdsAndItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public int date;
    public HashMap<String, Object> extraValues;
    public IdsAndItemsFooter footer;
    public String hideTime;
    public Id[] ids;
    public Item[] newslist;
    public int sectionShowType;

    public Item[] getNewslist() {
        return this.newslist;
    }

    public void putExtraValue(String key, int value) {
        if (this.extraValues == null) {
            this.extraValues = new HashMap<>();
        }
        this.extraValues.put(key, value);
    }
}
