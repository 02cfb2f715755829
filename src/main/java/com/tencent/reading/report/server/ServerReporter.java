package com.tencent.reading.report.server;

import java.io.Serializable;

public class ServerReporter implements Serializable {
    private static final long serialVersionUID = 1L;


}
