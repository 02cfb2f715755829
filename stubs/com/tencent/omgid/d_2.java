// Stand-in for Tencent's OMG ID SDK (obfuscated callback d_2), which no registry serves.
package com.tencent.omgid;

/** Receives the result of an id request: error code 0 with the ids, or another code. */
public abstract class d_2 {
    public abstract void ʻ(int errorCode, String omgId, String omgBizId);
}
