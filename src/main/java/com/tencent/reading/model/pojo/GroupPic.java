package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class GroupPic implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imgSrc;
    public String isShowWidthMargin;
    public Image pic;
    public String showHeight;
    public String showWidth;

    public Image getPic() {
        return this.pic;
    }

}
