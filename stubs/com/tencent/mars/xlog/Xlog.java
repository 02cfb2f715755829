// Stand-in for Tencent's Mars xlog SDK (native mmap log writer), which no registry serves.
package com.tencent.mars.xlog;

/**
 * The native log writer. Without the native library it cannot open its log file, so ʻ reports
 * failure and the app keeps its own text log.
 */
public class Xlog {

    /** Opens the xlog file for the process with the given header; false when xlog is unavailable. */
    public static boolean ʻ(String processName, String header) {
        return false;
    }
}
