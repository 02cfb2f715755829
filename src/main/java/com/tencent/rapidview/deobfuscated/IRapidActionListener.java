package com.tencent.rapidview.deobfuscated;

/**
 * Receives commands a rapid view's actions send to its host.
 */
public interface IRapidActionListener {

    void notify(String cmd, String args);
}
