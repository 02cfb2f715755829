package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class CommodityInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String buyUrl;
    public String goods_id;
    public String icon;
    public String iconImgSrc;
    public String imgSrc;
    public String imgUrl;
    public String url;


}
