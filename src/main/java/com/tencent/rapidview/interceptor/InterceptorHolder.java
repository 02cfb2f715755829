/*
 * Holds one private field of the nested Listener type, which declares no methods; the field starts
 * as null.
 */
package com.tencent.rapidview.interceptor;

public class InterceptorHolder {

    private Listener interceptor = null;

    public interface Listener {
    }
}
