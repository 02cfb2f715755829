// Stand-in for the ODK statistics SDK's player settings (com.tencent.odk.player): where player
// statistics go.
package com.tencent.odk.player;

public class ConfigStorage {

    private static volatile String sReportUrl;

    public static void setReportUrl(String reportUrl) {
        sReportUrl = reportUrl;
    }
}
