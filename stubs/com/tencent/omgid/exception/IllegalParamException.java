// Stand-in for the com.tencent.omgid.exception SDK class IllegalParamException (not served by any registry).
package com.tencent.omgid.exception;

public class IllegalParamException {
}
