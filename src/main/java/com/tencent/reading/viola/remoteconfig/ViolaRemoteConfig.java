/*
 * Serializable remote config that lists the Viola resources to fetch: a version, native library
 * entries, a main script and a bundle. Each resource is a url/md5/name triple. The config counts
 * as usable only when the version is exactly "1.0.0", every library entry is complete and the main
 * script is complete.
 */
package com.tencent.reading.viola.remoteconfig;

import android.text.TextUtils;

import com.tencent.reading.config2.ConfigItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Viola resource config
 */
public class ViolaRemoteConfig implements ConfigItem, Serializable {
    private static final long serialVersionUID = 5431420862148611303L;

    public String version;
    public ArrayList<ResInfo> soList;
    public ResInfo mainJs;
    public ResInfo bundleInfo;

    public class ResInfo implements Serializable {
        private static final long serialVersionUID = -5030538804216779423L;

        public String url;
        public String md5;
        public String name;

        @Override
        public String toString() {
            return "ResInfo{" +
                    "url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        /**
         * is valid
         * @return true if url, name and md5 are all set
         */
        public boolean isValid() {
            // All three fields must be non-empty. An entry with a url and name but no md5 is
            // rejected.
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(md5);
        }
    }

    @Override
    public String toString() {
        return "ViolaRemoteConfig{" +
                "version='" + version + '\'' +
                ", soList=" + soList +
                ", bundleInfo=" + bundleInfo +
                '}';
    }

    public boolean isValid() {
        // bundleInfo is not checked here. A config with version "1.0.0", one complete soList entry
        // and a complete mainJs passes. The same config with version "1.0.1" fails.
        return !TextUtils.isEmpty(version) &&
                isValidList() &&
                mainJs != null &&
                mainJs.isValid() && "1.0.0".equals(version);
    }

    protected boolean isValidList(){
        // An empty or null list is invalid. Otherwise the first null or incomplete entry makes the
        // whole list invalid.
        if (soList != null && soList.size() > 0) {
            for (ResInfo res : soList) {
                if (res != null && res.isValid()) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
