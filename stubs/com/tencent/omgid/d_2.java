// Stand-in for the com.tencent.omgid SDK class d_2 (not served by any registry).
package com.tencent.omgid;

public class d_2 {
}
