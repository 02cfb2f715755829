package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class GroupPic implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imgSrc;
    public boolean isShowWidthMargin;
    public Image pic;
    public int showHeight;
    public int showWidth;

    public Image getPic() {
        return this.pic;
    }

}
