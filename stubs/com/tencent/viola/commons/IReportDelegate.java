// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: where the SDK sends its reports.
package com.tencent.viola.commons;

public interface IReportDelegate {
    void reportPageProcess(String key, String value, String url);
}
