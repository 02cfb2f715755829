package com.tencent.reading.model.pojo.rss;

import java.io.Serializable;

public class RssComment implements Serializable {
    private static final long serialVersionUID = 1L;


}
