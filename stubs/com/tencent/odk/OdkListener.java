// Stand-in for the ODK statistics SDK (com.tencent.odk): told when a batch commit has run.
package com.tencent.odk;

public interface OdkListener {
    void onReport();
}
