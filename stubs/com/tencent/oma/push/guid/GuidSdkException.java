// Stand-in for the OMA guid SDK (com.tencent.oma.push.guid): a guid could not be had.
package com.tencent.oma.push.guid;

public class GuidSdkException extends Exception {
    public GuidSdkException(String message) {
        super(message);
    }
}
