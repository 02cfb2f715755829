package com.tencent.reading.module.rad.radtask;

import com.tencent.reading.module.rad.model.DownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad task list the server sends for pre-downloading: the result code (0 is success), the list
 * version and the download tasks.
 */
public class RadTaskList implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ret = -1;
    private String version = "";
    private List<DownloadInfo> tasklist = new ArrayList<>();

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Never null. */
    public List<DownloadInfo> getTasklist() {
        if (tasklist == null) {
            tasklist = new ArrayList<>();
        }
        return tasklist;
    }

    public void setTasklist(List<DownloadInfo> tasklist) {
        this.tasklist = tasklist;
    }

    public boolean isSuccess() {
        return ret == 0;
    }
}
