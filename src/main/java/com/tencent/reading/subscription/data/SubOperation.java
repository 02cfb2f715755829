package com.tencent.reading.subscription.data;

/**
 * A subscription operation: following (ADD) or unfollowing (DELETE). The description is what the
 * operation request sends and the logs show.
 */
public enum SubOperation {
    ADD("add"),
    DELETE("del");

    private final String operationDes;

    SubOperation(String operationDes) {
        this.operationDes = operationDes;
    }

    public String getOperationDes() {
        return operationDes;
    }
}
