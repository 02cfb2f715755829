package com.tencent.renews.network.performance.report;

import android.app.Application;

import com.tencent.renews.network.performance.OkPerformance;
import com.tencent.renews.network.performance.ReportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ReportParserTest {

    @Test
    public void pageTimingFromJsBecomesDurationsOfAnH5Report() {
        ReportData data = H5ReportParser.parseH5Timing("https://h5.example/a", "12|30|5|80|40");
        assertEquals("https://h5.example/a", data.getMessage());
        OkPerformance perf = data.getPerformanceData();
        assertEquals(12, perf.getDnsEndTime() - perf.getDnsStartTime());
        assertEquals(30, perf.getConnectEndTime() - perf.getConnectStartTime());
        assertEquals(80, perf.getResponseHeadersStartTime());
        assertEquals(40, perf.getResponseBodyEndTime());

        assertNull(H5ReportParser.parseH5Timing("u", "12|30|5|80"));
        assertNull(H5ReportParser.parseH5Timing("u", null));
    }

    @Test
    public void summaryNeedsFiveFieldsToCarryPerformanceData() {
        ReportData data = H5ReportParser.parseH5Summary("u", "a;E42;extra;b;10.0.0.1");
        assertEquals("E42", data.getErrorCode());
        assertEquals("extra", data.getExtraInfo());
        assertEquals("10.0.0.1", data.getPerformanceData().getConnectIp());

        assertNull(H5ReportParser.parseH5Summary("u", "a;E42;extra").getPerformanceData());
    }

    @Test
    public void aPageErrorSummaryIsReportedForItsUrl() {
        ReportData data = H5ReportParser.parseH5Summary("https://h5.example/a", "N1;1001;net::ERR_FAILED;-2;https://h5.example/a");
        assertEquals("https://h5.example/a", data.getMessage());
        assertEquals(BaseReporter.ReportStatus.AGREE, new H5Reporter(true).checkStatus(data));
    }
}
