package com.tencent.reading.model.pojo;

import java.io.Serializable;
import java.util.List;

public class RumorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String author;
    public String copyrights;
    public String reference;
    public String result;
    public String rumorAbstract;
    public String status;


}
