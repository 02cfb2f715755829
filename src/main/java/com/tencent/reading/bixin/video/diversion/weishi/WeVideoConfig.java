package com.tencent.reading.bixin.video.diversion.weishi;

import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;

/**
 * A video's offer to continue in Weishi: the text and link of the offer and, when Weishi is not
 * installed, the Weishi download it starts. curState is the offer button's state (-1 before it
 * is known).
 */
public class WeVideoConfig extends RadTaskInfo {
    private static final long serialVersionUID = 1L;

    private static final String WEISHI_PACKAGE = "com.tencent.weishi";

    private String id;
    public String weVideoUrl;
    public String weVideoDesc;
    public int weVideoFlag;
    public String weVideoScheme;
    public int curState = -1;
    public transient DownloadTaskState<WeVideoConfig> downloadInfo;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getDownloadUrl() {
        return weVideoUrl;
    }

    public void setDownloadUrl(String url) {
        this.weVideoUrl = url;
    }

    @Override
    public String getPackageName() {
        return WEISHI_PACKAGE;
    }

    @Override
    public boolean startOnAdded() {
        return true;
    }
}
