/*
 * Packs a version into one int: 1.2.3 becomes 102003.
 */
package com.tencent.reading.version;

public class VersionCode {
    public static int encodeVersion(int main, int sub, int patch) {
        return (main * 100000) + (sub * 1000) + patch;
    }
}
