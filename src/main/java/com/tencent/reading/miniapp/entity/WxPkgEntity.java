package com.tencent.reading.miniapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 小程序包信息
 * <p>
 * A whole package has a url and md5; a split package lists its parts in pkg, one per root.
 */
public class WxPkgEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String pkgName;
    public String url;
    public String md5;
    public List<DownloadInfo> pkg;
    /** The privacy notice shown before the mini app first opens. */
    public Disclaimer disclaimer;

    public static class Disclaimer implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String desc;
    }
}
