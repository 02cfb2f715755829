/*
 * Detail page callback: one call when loaded, one per numbered event.
 */
package com.tencent.reading.module.webdetails;

public interface DetailPageListener {
    void onPageLoaded();

    void onPageEvent(int i);
}
