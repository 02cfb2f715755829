package com.tencent.reading.report.server;

import java.util.HashMap;

/**
 * The fields of a server report, as strings by name.
 */
public class ReportInfo extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    // A null value is stored as "".
    public ReportInfo append(String key, Object value) {
        put(key, value != null ? String.valueOf(value) : "");
        return this;
    }

    // A null info adds nothing.
    public ReportInfo append(ReportInfo info) {
        if (info != null) {
            putAll(info);
        }
        return this;
    }
}
