/*
 * Holds the remote configuration response after it is parsed from JSON, as KBConfigLoader does
 * with fastjson, and is Serializable so it can be saved and reloaded. The top level keeps a result
 * code and a version plus a Data payload with feature switches, resource and plugin lists, Lua
 * script settings and mini program package entries. The top-level accessors guard against a
 * missing payload, so callers get null, zero or an empty list instead of a NullPointerException.
 * The nested isValid methods decide which entries are usable, and the toString methods produce log
 * text.
 */
package com.tencent.reading.lua;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KBConfigData implements java.io.Serializable {

    /**
     * A fixed serial id; changing it would make previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -1879768359706191663L;

    /**
     * Result code held as text; isValid accepts only "0" as success.
     */
    public String ret;
    public String version;
    public Data data;

    /**
     * Valid only when ret is "0" and version is non-empty; e.g. ret "0" with version "" fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(ret) && "0".equals(ret) && !TextUtils.isEmpty(version);
    }

    /**
     * Returns null, not an empty list, when data is absent, so callers must check.
     */
    public List<Data.ResInfo> getResInfo() {
        return data == null ? null : data.resInfo;
    }

    public List<Data.ResInfo> getPluginInfo() {
        return data == null ? null : data.pluginInfo;
    }

    /**
     * Returns zero when the payload is missing, the same value as the field's default.
     */
    public int enableReplugin() {
        return data == null ? 0 : data.enableReplugin;
    }

    /**
     * Flattens the valid tasks of every package entry into one new list that is never null. E.g.
     * one package with a direct url and md5, plus one with three sub-tasks of which one lacks an
     * md5, yields three tasks.
     */
    public List<PartnerWxPkg.PartnerWxPkgTask> getWxPkgTask() {
        List<PartnerWxPkg.PartnerWxPkgTask> list = new ArrayList<PartnerWxPkg.PartnerWxPkgTask>();
        if (null != data && null != data.partnerWxPkg) {
            for (PartnerWxPkg pkg : data.partnerWxPkg) {
                List<PartnerWxPkg.PartnerWxPkgTask> task = pkg.getValidTasks();
                if (null != task) {
                    list.addAll(task);
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("KBConfigData{");
        sb.append("ret='").append(ret).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Payload fields are matched to JSON keys by name; a key missing from the reply leaves the
     * initial value given here.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 7927298696981269845L;

        /** 是否检索视频中的帧为封面 */
        public int retrieveFrameFromVideo = 0;

        /** lua脚本数据 */
        public PushInfo pushInfo;

        /** 双击返回键退出应用 */
        public String doubleClickQuit;

        /** 抽象的资源文件列表 */
        public List<ResInfo> resInfo;

        /** 抽象的需要缓存的插件 */
        public List<ResInfo> pluginInfo;

        /** 是否允许主动上报imagelib性能数据 */
        public int canReportImageLibPerformance = 0;

        /** 上报imagelib性能数据的比例 */
        public float imageLibPerformanceReportRate;

        /** 上报imagelib性能数据的步长 */
        public int imageLibPerformanceReportStep;

        /** 加载较慢的图片host */
        public List<String> slowImageHosts;

        /** 需要进行预下载的微信小程序资源包 */
        public List<PartnerWxPkg> partnerWxPkg;

        /** 搜索页是否禁用WebView */
        public int searchDisableWebView = 1;

        /** 搜索页禁用WebView后缓存页面链接 */
        public String searchWebViewUrl;

        /** 是否关闭WebView在Destroy時清理緩存 */
        public int webViewCleanOnDestroy;

        /** Replugin启用 */
        public int enableReplugin = 0;

        /** 微信小程序访问的原始id */
        public String wxMiniProgramId;

        /** 视频预加载长度 */
        public int videoPreLoadDuration;

        /** 最大缓存时间（秒） */
        public long maxCacheSeconds;

        /** 屏蔽mini app预加载 */
        public int disableMiniAppPreInit;

        /** 关闭全量新闻数据的预拉取 */
        public int disableFullNewsPreload;

        /**
         * Prints only pushInfo, retrieveFrameFromVideo and doubleClickQuit; the resource, plugin
         * and package lists are left out of log output.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Data{");
            sb.append("pushInfo=").append(pushInfo);
            sb.append("retrieveFrameFromVideo=").append(retrieveFrameFromVideo);
            sb.append("doubleClickQuit= ").append(doubleClickQuit);
            sb.append("\npushInfo=").append(pushInfo);
            sb.append('}');
            return sb.toString();
        }

        /**
         * One downloadable resource or plugin; KBConfigLoader queues downloads for valid entries
         * and later fills in resFilePath.
         */
        public static class ResInfo implements Serializable {

            private static final long serialVersionUID = -8999681210298292330L;
            /**
             * Identifier of the resource; isValid requires it.
             */
            public String id;

            /** 文件大小 */
            public long size;

            /** 文件版本 */
            public String version;

            /** 文件md5 */
            public String md5;

            /** 文件下载地址 */
            public String downloadUrl;

            /** 本地缓存路径 */
            public String resFilePath;

            /** 脚本存储的路径 */
            public String localFilePath;

            /** 资源文件下载类型 */
            public int type;

            /**
             * Id, download URL and md5 must all be non-empty; size, version and type are not
             * checked, so a zero size still passes.
             */
            public boolean isValid() {
                return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(downloadUrl)
                        && !TextUtils.isEmpty(md5);
            }

            @Override
            public String toString() {
                final StringBuffer sb = new StringBuffer("ResInfo{");
                sb.append("id='").append(id).append('\'');
                sb.append(", size=").append(size);
                sb.append(", version='").append(version).append('\'');
                sb.append(", md5='").append(md5).append('\'');
                sb.append(", downloadUrl='").append(downloadUrl).append('\'');
                sb.append(", resFilePath='").append(resFilePath).append('\'');
                sb.append(", localFilePath='").append(localFilePath).append('\'');
                sb.append(", type=").append(type);
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * Lua script settings; LuaController reads luaVersionDistribution and picks the entry
         * whose key list contains the local key.
         */
        public static class PushInfo implements Serializable {

            private static final long serialVersionUID = 113931926377685230L;


            /** lua 脚本配置 */
            public LuaScriptConfig lua;

            /**
             * Candidate scripts, each tied to a key list; LuaController.getLuaScriptConfig reads
             * this list and not the lua field above.
             */
            public List<LuaVersionDistribution> luaVersionDistribution;


            @Override
            public String toString() {
                final StringBuffer sb = new StringBuffer("PushInfo{");
                sb.append("lua=").append(lua);
                sb.append(", luaVersionDistribution=").append(luaVersionDistribution);
                sb.append('}');
                return sb.toString();
            }

            /**
             * Links one script config to the list of keys that select it.
             */
            public class LuaVersionDistribution implements Serializable {

                private static final long serialVersionUID = -4333744644223906447L;

                /** lua 脚本配置 */
                public LuaScriptConfig lua;

                /** 需要执行lua 的 proguard key */
                public List<String> proguardKey;

                @Override
                public String toString() {
                    final StringBuffer sb = new StringBuffer("LuaVersionDistribution{");
                    sb.append("lua=").append(lua);
                    sb.append(", proguardKey=").append(proguardKey);
                    sb.append('}');
                    return sb.toString();
                }

                /**
                 * Usable only when its script config is complete and a key list exists; an empty
                 * key list passes this check but can never match.
                 */
                public boolean isValid() {
                    return lua != null && lua.isValid() && proguardKey != null;
                }
            }

            /**
             * Script payload: script holds Base64 text and sign holds its signature, which
             * LuaController checks before running it; mode selects the rerun rule in
             * LuaController.LuaVersionState.
             */
            public static class LuaScriptConfig implements Serializable {

                private static final long serialVersionUID = -1208628680151386482L;

                /** 脚本版本 */
                public String version;

                /** 脚本内容 */
                public String script;

                /** 脚本签名 */
                public String sign;

                /** 执行模式 */
                public int mode;

                /**
                 * All three strings must be non-empty; mode is not checked, and a mode other than
                 * 0, 1 or 2 means the script never runs.
                 */
                public boolean isValid() {
                    return !TextUtils.isEmpty(version)
                            && !TextUtils.isEmpty(script)
                            && !TextUtils.isEmpty(sign);
                }

                /**
                 * Prints the whole script text, which can make log lines long.
                 */
                @Override
                public String toString() {
                    final StringBuffer sb = new StringBuffer("LuaScriptConfig{");
                    sb.append("version='").append(version).append('\'');
                    sb.append(", script='").append(script).append('\'');
                    sb.append(", sign='").append(sign).append('\'');
                    sb.append(", mode=").append(mode);
                    sb.append('}');
                    return sb.toString();
                }
            }
        }
    }
}
