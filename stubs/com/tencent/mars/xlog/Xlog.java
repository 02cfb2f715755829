// Stand-in for the com.tencent.mars.xlog SDK class Xlog (not served by any registry).
package com.tencent.mars.xlog;

public class Xlog {
}
