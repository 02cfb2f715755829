// Stand-in for Tencent's OMG ID SDK (obfuscated listener a_2), which no registry serves.
package com.tencent.omgid.exception;

/** Told when the app passes the SDK a bad parameter. */
public abstract class a_2 {
    public abstract void ʻ(IllegalParamException e);
}
