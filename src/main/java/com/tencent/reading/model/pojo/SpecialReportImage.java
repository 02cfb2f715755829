package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class SpecialReportImage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String height;
    public String iconUrl;
    public List<String> imageUrls;
    public String width;

    public String getIconUrl() {
        return StringUtils.nullToEmpty(this.iconUrl);
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    // Both sides must be positive numbers.
    public static boolean isSizeValid(SpecialReportImage image) {
        if (image == null) {
            return false;
        }
        try {
            return Integer.parseInt(image.width) > 0 && Integer.parseInt(image.height) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
