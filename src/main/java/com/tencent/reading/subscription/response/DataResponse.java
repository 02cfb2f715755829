package com.tencent.reading.subscription.response;

/**
 * A server response that tells whether the request succeeded and whether it carried data.
 */
public interface DataResponse {

    boolean isSuccess();

    boolean isDataEmpty();
}
