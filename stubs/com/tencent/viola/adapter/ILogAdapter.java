// Stand-in for Tencent's Viola SDK (com.tencent.viola), the JS page renderer: how the SDK writes its logs, through the host app.
package com.tencent.viola.adapter;

public interface ILogAdapter {

    int DEBUG = 0;
    int INFO = 1;
    int WARN = 2;
    int ERROR = 3;

    void log(int level, String tag, String msg);
}
