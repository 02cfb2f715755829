/*
 * Eagerly created singleton that holds two File handles, "rc" and "rcd", inside the application's
 * files directory. FileConfigStore uses them as parent directories for normal and debug config
 * files.
 */
package com.tencent.reading.config2;

import com.tencent.reading.system.Application;

import java.io.File;

public class ConfigFiles {
    /**
     * Built during class initialisation, so Application.getInstance() must already return a usable
     * application the first time this class is touched.
     */
    private static final ConfigFiles instance = new ConfigFiles();

    public static ConfigFiles getInstance(){
        return instance;
    }

    private final File configFile;
    private final File debugConfigFile;
    private ConfigFiles(){
        configFile = new File(Application.getInstance().getFilesDir(), "rc");
        debugConfigFile = new File(Application.getInstance().getFilesDir(), "rcd");
    }

    public File getConfigFile() {
        return configFile;
    }

    public File getDebugConfigFile() {
        return debugConfigFile;
    }
}
