package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class PromInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public RssCatListItem card;
    public String pushres;
    public String spread_id;


}
