package com.tencent.reading.model.pojo.search;

import java.io.Serializable;

public class SearchResultTagsInfo implements Serializable {
    private static final long serialVersionUID = 1L;


}
