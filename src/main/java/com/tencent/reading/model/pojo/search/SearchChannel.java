package com.tencent.reading.model.pojo.search;

import java.io.Serializable;

public class SearchChannel implements Serializable {
    private static final long serialVersionUID = 1L;
}
