package com.tencent.reading.model.pojo.special;

import java.io.Serializable;

public class ZhuantiShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bgImage;
    public int isGrey;
    public String logo;


    // A share card needs its background image.
    public static boolean isInvalid(ZhuantiShareInfo info) {
        return info == null || info.bgImage == null || info.bgImage.length() == 0;
    }
}
