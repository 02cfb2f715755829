package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialReportImage implements Serializable {
    private static final long serialVersionUID = 1L;
    public int height;
    public String iconUrl;
    public ArrayList<String> imageUrls;
    public int width;

    public String getIconUrl() {
        return StringUtils.nullToEmpty(this.iconUrl);
    }

    public ArrayList<String> getImageUrls() {
        return this.imageUrls;
    }

    // Both sides must be positive numbers.
    public static boolean isSizeValid(SpecialReportImage image) {
        if (image == null) {
            return false;
        }
        return image.width > 0 && image.height > 0;
    }
}
