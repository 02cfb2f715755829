/*
 * Holds the ret code and msg text of a delete response; both getters pass the public fields
 * through StringUtils.nullToEmpty before returning them.
 */
package com.tencent.reading.pubweibo.pojo;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class DelWeiboRet implements Serializable{

	private static final long serialVersionUID = -6615641844458042076L;
	public String ret;
	public String msg;
    
    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }
    
    public String getMsg() {
        return StringUtils.nullToEmpty(msg);
    }
}
