// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.mcssdk), under the obfuscated names the app calls: the push callback; each call does nothing unless a subclass acts on it.
package com.heytap.mcssdk.c;

import com.heytap.mcssdk.d.f;

import java.util.List;

public class b_2 {
    /** Registered, with the register id (code 0), or failed. */
    public void ʻ(int responseCode, String registerId) {
    }

    /** Unregistered. */
    public void ʻ(int responseCode) {
    }

    /** The push status. */
    public void ʻ(int responseCode, int status) {
    }

    /** The notification status. */
    public void ʼ(int responseCode, int status) {
    }

    /** The push time was set; result describes it. */
    public void ʼ(int responseCode, String result) {
    }

    public void ʻ(int responseCode, List<f> list) {
    }

    public void ʼ(int responseCode, List<f> list) {
    }

    public void ʽ(int responseCode, List<f> list) {
    }

    public void ʾ(int responseCode, List<f> list) {
    }

    public void ʿ(int responseCode, List<f> list) {
    }

    public void ˆ(int responseCode, List<f> list) {
    }

    public void ˈ(int responseCode, List<f> list) {
    }

    public void ˉ(int responseCode, List<f> list) {
    }

    public void ˊ(int responseCode, List<f> list) {
    }
}
