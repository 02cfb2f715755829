/*
 * Holds names, URLs and on/off flags for two entries, fm and novel, with string getters that never
 * return null. The closed flags are ints, and only the value 1 means closed; the defaults leave fm
 * closed and novel open. The boolean views are excluded from fastjson serialization, so only the
 * int fields are written.
 */
package com.tencent.reading.subscription.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.push.util.Md5Utils;

import java.io.Serializable;

public class YueduConfig implements Serializable {
    private static final long serialVersionUID = -5488777776366461238L;
    public String fmName;
    public String fmUrl;
    public String novelName;
    public String novelUrl;
    public int fmClosed = 1;
    public int novelClosed = 0;
    public int hasHead = 0;

    public String getFmUrl() {
        return Md5Utils.nullToEmpty(this.fmUrl);
    }

    public String getNovelUrl() {
        return Md5Utils.nullToEmpty(this.novelUrl);
    }

    @JSONField(serialize = false)
    public boolean isFmClosed() {
        return this.fmClosed == 1;
    }

    @JSONField(serialize = false)
    public boolean isNovelClosed() {
        return this.novelClosed == 1;
    }

    public String getFmName() {
        // An empty name is replaced in the field by a fixed default label, so the first read
        // changes the object.
        if (Md5Utils.isEmpty((CharSequence) this.fmName)) {
            this.fmName = "\u7535\u53f0";
        }
        return Md5Utils.nullToEmpty(this.fmName);
    }

    public String getNovelName() {
        if (Md5Utils.isEmpty((CharSequence) this.novelName)) {
            this.novelName = "\u5927\u4e8b";
        }
        return Md5Utils.nullToEmpty(this.novelName);
    }
}
