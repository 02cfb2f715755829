package com.tencent.reading.report.boss;

public class ProcessReportHelper {
}
