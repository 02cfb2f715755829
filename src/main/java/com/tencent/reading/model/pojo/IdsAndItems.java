package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class IdsAndItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public String[] newslist;

    public String[] getNewslist() {
        return this.newslist;
    }

}
