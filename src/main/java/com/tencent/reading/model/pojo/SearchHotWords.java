package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class SearchHotWords implements Serializable {
    private static final long serialVersionUID = 1L;
    public String wordsList;

    public String getWordsList() {
        return StringUtils.nullToEmpty(this.wordsList);
    }

}
