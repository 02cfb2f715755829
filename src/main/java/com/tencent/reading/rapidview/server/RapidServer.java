/*
 * Supplies the app's single rapid server, which loads files through RapidFileDownloader and passes
 * configuration results to RapidReporter.
 */
package com.tencent.reading.rapidview.server;

import com.tencent.rapidview.server.BaseRapidServer;
import com.tencent.rapidview.interceptor.DefaultInterceptor;
import com.tencent.reading.rapidview.data.RapidReporter;

import java.util.Map;

public class RapidServer extends BaseRapidServer {
    public static BaseRapidServer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected DefaultInterceptor createFileLoader() {
        return new RapidFileDownloader();
    }

    @Override
    protected void onConfigChanged(boolean success, Map<String, String> params) {
        RapidReporter.reportProcessResult(success, params);
    }

    /**
     * The holder idiom creates the instance lazily on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private final static RapidServer INSTANCE = new RapidServer();
    }
}
