/*
 * Holds the fixed list of SharedPreferences file names that may move to MMKV. MmkvManager and
 * MmkvDebugHelper use it to choose which files to route, lock, copy and check.
 */
package com.tencent.reading.persistent;

import java.util.ArrayList;
import java.util.List;

public class SpFileRegistry {
    /**
     * Must stay declared before sInstance, because static fields initialize in textual order and
     * the constructor adds to this list.
     */
    private static final ArrayList<String> SP_NAMES = new ArrayList<>();
    private static final SpFileRegistry sInstance = new SpFileRegistry();

    private SpFileRegistry() {
        SP_NAMES.add("sp_config");
        SP_NAMES.add("sp_main_acc");
        SP_NAMES.add("sp_qq_v2");
        SP_NAMES.add("sp_wx");
        SP_NAMES.add("sp_phone");
        SP_NAMES.add("sp_huawei");
        SP_NAMES.add("sp_sina");
        SP_NAMES.add("sp_house_config");
        SP_NAMES.add("sp_setting");
        SP_NAMES.add("boot_init");
        SP_NAMES.add("sp_mini_app");
    }

    public static SpFileRegistry getInstance() {
        return sInstance;
    }

    public boolean isSpName(String name) {
        return SP_NAMES.contains(name);
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public List<String> getSpNames() {
        return SP_NAMES;
    }
}
