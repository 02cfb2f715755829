/*
 * A serializable holder for a registration result's ret and info fields; both getters pass the raw
 * value through Md5Utils.toSafeString.
 */
package com.tencent.reading.push.mipush;

import com.tencent.reading.push.util.Md5Utils;

import java.io.Serializable;

public class MiPushRegRet implements Serializable {

    private static final long serialVersionUID = -6784321345723571297L;

    public String ret;
    public String info;

    public String getReturnValue() {
        return Md5Utils.toSafeString(ret);
    }

    public String getReturnInfo() {
        return Md5Utils.toSafeString(info);
    }

}
