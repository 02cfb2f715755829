// Stand-in for the com.tencent.bugly.crashreport SDK class CrashReport (not served by any registry).
package com.tencent.bugly.crashreport;

public class CrashReport {
}
