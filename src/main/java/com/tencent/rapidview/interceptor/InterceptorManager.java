package com.tencent.rapidview.interceptor;

/**
 * Where a rapid view gets the files its templates name: an interceptor fetches them and reports
 * back through its callback.
 */
public class InterceptorManager {

    public interface Interceptor {

        interface Callback {
            /** path is the local file when success is true. */
            void onResult(String key, boolean success, String path);
        }

        /**
         * Fetches the file named key (value is where to get it, model its md5); false when it
         * won't be handled.
         */
        boolean handle(String key, String value, String model, Callback originalCallback);
    }
}
