// Stand-in for the com.tencent.beacon.upload SDK class TunnelInfo (not served by any registry).
package com.tencent.beacon.upload;

public class TunnelInfo {
}
