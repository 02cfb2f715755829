// Stand-in for the ODK statistics SDK (com.tencent.odk): when events are sent.
package com.tencent.odk;

public enum OdkStatReportStrategy {
    INSTANT,
    BATCH
}
