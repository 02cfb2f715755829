package com.tencent.rapidview.utils;

import com.tencent.reading.system.Application;

import java.io.File;

/**
 * Where rapid template files are kept on the device.
 */
public class RapidPathUtils {

    /** The app's files dir / rapid; made when missing. */
    public static File getRapidFileDir() {
        File dir = new File(Application.getInstance().getFilesDir(), "rapid");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
