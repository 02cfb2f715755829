/*
 * Describes one partner mini program package from the remote configuration, given either as a
 * single direct download or as a list of sub-packages. getValidTasks turns either form into
 * download tasks that carry the package name, and KBConfigData.getWxPkgTask merges them for
 * KBConfigLoader to queue.
 */
package com.tencent.reading.lua;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合作方微信小程序包
 */

public class PartnerWxPkg implements Serializable {

    private static final long serialVersionUID = 1174102892743497329L;

    /**
     * One downloadable file, with its name, URL and md5.
     */
    public static class PartnerWxPkgTask implements Serializable {

        private static final long serialVersionUID = 7112735661162924605L;
        public String name;
        public String url;
        public String md5;

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("PartnerWxPkgTask{");
            sb.append("name='").append(name).append('\'');
            sb.append(", url='").append(url).append('\'');
            sb.append(", md5='").append(md5).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public String name;
    public String url;
    public String md5;
    public List<PartnerWxPkgTask> pkg;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PartnerWxPkg{");
        sb.append("name='").append(name).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", md5='").append(md5).append('\'');
        sb.append(", pkg=").append(pkg);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Without a name, nothing is returned. The direct url and md5 take priority; when both are
     * set, the sub-list is ignored. Otherwise each sub-task with both a url and an md5 is kept,
     * and the rest are dropped; e.g. name "a" with no url and sub-tasks [complete, missing md5,
     * null] yields one task.
     */
    public List<PartnerWxPkgTask> getValidTasks() {
        List<PartnerWxPkgTask> list = new ArrayList<PartnerWxPkgTask>();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                PartnerWxPkgTask task = new PartnerWxPkgTask();
                task.url = url;
                task.md5 = md5;
                task.name = name;
                list.add(task);
            } else if (null != pkg && pkg.size() > 0) {
                for (PartnerWxPkgTask task : pkg) {
                    if (null == task
                            || TextUtils.isEmpty(task.url)
                            || TextUtils.isEmpty(task.md5)) {
                        continue;
                    }
                    // Sub-tasks are reused, not copied, so their name in the stored config is
                    // overwritten with the package name.
                    task.name = name;
                    list.add(task);
                }
            }
        }
        return list;
    }
}
