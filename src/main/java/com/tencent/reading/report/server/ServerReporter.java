package com.tencent.reading.report.server;

/**
 * The user center reports under the name some callers use.
 */
public class ServerReporter extends UserCenterReporter {
}
