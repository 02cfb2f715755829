// Stand-in for the OMA guid SDK (com.tencent.oma.push.guid): how the SDK runs.
package com.tencent.oma.push.guid;

public enum Mode {
    POSITIVE,
    NEGATIVE
}
