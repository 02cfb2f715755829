/*
 * Gives the process one shared instance of the fixed-answer debug helper; the holder class is
 * loaded, and the instance built, on the first getInstance call.
 */
package com.tencent.reading.debughelper;

import com.tencent.reading.debughelper.service.DebugHelperServiceImpl;

public class DebugHelperService extends DebugHelperServiceImpl {

    private static class SingletonHolder {
        private static final DebugHelperService INSTANCE = new DebugHelperService();
    }

    public static DebugHelperService getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
