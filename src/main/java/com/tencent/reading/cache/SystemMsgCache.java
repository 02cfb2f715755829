package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.SystemMsgListResult;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * The last system message list of a user, kept on disk under the given key.
 */
public class SystemMsgCache {
    private final String key;
    private SystemMsgListResult data;

    public SystemMsgCache(String key) {
        this.key = StringUtils.nullToEmpty(key);
    }

    private File file() {
        return new File(AppDirs.systemMsgListDir + StringUtils.md5(key));
    }

    public void setData(SystemMsgListResult data) {
        this.data = data;
    }

    public boolean save() {
        return data != null && FileUtils.writeObject(file(), data);
    }

    public SystemMsgListResult load() {
        Object stored = FileUtils.readObject(file());
        return stored instanceof SystemMsgListResult ? (SystemMsgListResult) stored : null;
    }
}
