package com.tencent.reading.viola.adapter;

import com.tencent.reading.log.LogUploader;
import com.tencent.viola.adapter.ILogAdapter;

/**
 * Writes the Viola SDK's logs to the app log, at the same level.
 */
public class ViolaLogAdapter implements ILogAdapter {

    @Override
    public void log(int level, String tag, String msg) {
        switch (level) {
            case ERROR:
                LogUploader.error(tag, msg);
                break;
            case WARN:
                LogUploader.warn(tag, msg);
                break;
            case INFO:
                LogUploader.info(tag, msg);
                break;
            default:
                LogUploader.debug(tag, msg);
                break;
        }
    }
}
