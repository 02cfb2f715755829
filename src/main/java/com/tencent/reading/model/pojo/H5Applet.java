package com.tencent.reading.model.pojo;

import java.io.Serializable;

/**
 * The mini app a media card opens: its name, package and the disclaimer shown before it is first
 * opened.
 */
public class H5Applet implements Serializable {
    private static final long serialVersionUID = 1L;
    public Disclaimer disclaimer;
    public String name;
    public String pkgName;

    public static class Disclaimer implements Serializable {
        private static final long serialVersionUID = 1L;
        public String desc;
        public String title;
    }
}
