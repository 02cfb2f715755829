package com.tencent.reading.config2.pic;

import com.tencent.reading.config2.Config;
import java.io.Serializable;
import java.util.Set;

/**
 * The remote config section for picture upload and picture hosts. Values the server leaves out
 * keep their Java defaults.
 */
public class PicRemoteConfig implements Config, Serializable {
    private static final long serialVersionUID = 1L;

    public int enableUpPic;
    public int uploadPicKNumInWifi;
    public int uploadPicSizeInWifi;
    public int uploadPicKNumInGsm;
    public int uploadPicSizeInGsm;
    public Set<String> imageTrackingHosts;
    public Set<String> sharpPHosts;
    public int gifAutoLoadMaxSize;
    public Set<String> webpHosts;

    public int getEnableUpPic() {
        return enableUpPic;
    }

    public int getUploadPicKNumInWifi() {
        return uploadPicKNumInWifi;
    }

    public int getUploadPicSizeInWifi() {
        return uploadPicSizeInWifi;
    }

    public int getUploadPicKNumInGsm() {
        return uploadPicKNumInGsm;
    }

    public int getUploadPicSizeInGsm() {
        return uploadPicSizeInGsm;
    }

    public Set<String> getImageTrackingHosts() {
        return imageTrackingHosts;
    }

    public Set<String> getSharpPHosts() {
        return sharpPHosts;
    }

    public int getGifAutoLoadMaxSize() {
        return gifAutoLoadMaxSize;
    }

    public Set<String> getWebpHosts() {
        return webpHosts;
    }
}
