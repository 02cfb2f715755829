// Stand-in for the com.tencent.mid.api SDK class MidService (not served by any registry).
package com.tencent.mid.api;

public class MidService {
}
