// Stand-in for Tencent's ad SDK (com.tencent.tads): one splash ad order.
package com.tencent.tads.data;

public class TadOrder {
    /** Title of the landing page opened from the ad. */
    public String navTitle;
}
