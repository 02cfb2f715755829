package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class NewsVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    public String md5;
    public String message;
    public String title;
    public String url;
    public String version;

    public String getMessage() {
        return StringUtils.nullToEmpty(this.message);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(this.version);
    }

    /**
     * True when the offered version is above the installed one. Versions compare part by part
     * as numbers ("5.10.1" is above "5.9.3"); a part that is not a number counts as 0.
     */
    public static boolean versionUpgrade(NewsVersion newsVersion) {
        if (newsVersion == null || newsVersion.version == null || newsVersion.version.length() == 0) {
            return false;
        }
        return compareVersions(newsVersion.version, AppGlobals.getVersionName()) > 0;
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b != null ? b.split("\\.") : new String[0];
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
