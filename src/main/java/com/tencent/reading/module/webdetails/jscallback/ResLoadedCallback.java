package com.tencent.reading.module.webdetails.jscallback;

/**
 * Told when the detail page's web content reports a script resource as loaded, by its name.
 */
public interface ResLoadedCallback {

    void onResLoaded(String resName);
}
