package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class ChannelRefreshConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bottomPreLoadNum;
    public String subChannelOrTabChangeRefreshAutoTime;
    public String subColdStartRefreshAutoTime;
    public String subHotStartRefreshAutoTime;
    public String subRefreshAutoTime;


}
