// Stand-in for the com.tencent.installer SDK class FileProviderInstaller (not served by any registry).
package com.tencent.installer;

public class FileProviderInstaller {
}
