// Stand-in for the com.tencent.fileprovider SDK class FileProviderInstaller (not served by any registry).
package com.tencent.fileprovider;

public class FileProviderInstaller {
}
