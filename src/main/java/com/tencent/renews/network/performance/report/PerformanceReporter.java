/*
 * A lazily created singleton that routes each ReportData to one of five reporters by its
 * ReportType. It also turns WebView page timings and page error strings into records through
 * H5ReportParser. The global enabled flag is read once from config at construction and gates the
 * WebView entry points. Per-type reporters are created on first use and have their enabled flag
 * brought in line with config on every lookup.
 */
package com.tencent.renews.network.performance.report;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.performance.ReportData;

/**
 * Package name：com.tencent.renews.network.performance.report
 */
public class PerformanceReporter implements Reporter<ReportData> {

    public enum DataType {
        JSON_REQUEST(1), IMAGE_REQUEST(2), PROTO_REQUEST(3), H5_REQUEST(4);
        private int nativeInt;

        DataType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    public enum ReportType {
        TIMELINE_REQUEST(1), IMAGE_REQUEST(2), NEWS_DETAIL_REQUEST(3), H5_REQUEST(4), PUSH_DETAIL_REQUEST(5);
        private int nativeInt;

        ReportType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PerformanceReporter instance;

    private boolean enabled;

    private ReportThrottler throttler;

    private NewsDetailReporter newsDetailReporter;
    private TimelineReporter   timelineReporter;
    private PushDetailReporter pushDetailReporter;
    private ImageReporter      imageReporter;
    private H5Reporter         h5Reporter;

    /**
     * enabled starts false and stays false if no config is registered yet, since it is read only
     * here.
     */
    private PerformanceReporter() {
        enabled = false;
        throttler = new ReportThrottler();
        initEnabled();
    }

    public static final PerformanceReporter getInstance() {
        if (instance == null) {
            synchronized (PerformanceReporter.class) {
                if (instance == null) {
                    instance = new PerformanceReporter();
                }
            }
        }
        return instance;
    }

    /*
     * H5页面上报时无performance对象，只能用JS性能参数计算出相应的属性。
     * */
    public void reportPageTiming(WebView webView) {
        // The WebView entry points do nothing while the global flag is off, even if config enables
        // a report type.
        if (!enabled || webView == null) {
            return;
        }
        // The URL is read now because the callback runs later, when the WebView may show another
        // page.
        final String url = webView.getUrl();
        // evaluateJavascript exists from KitKat on; on older systems no page timing is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Builds five millisecond durations from performance.timing, joined by '|' in the
                // order dns, tcp, tls, first package and transfer, which matches the indexes
                // parseH5Timing reads. The TLS time is 0 when no secure connection was made.
                webView.evaluateJavascript("(function() { \n" +
                                "  var page_dns_time = performance.timing.domainLookupEnd - performance.timing.domainLookupStart;\n" +
                                "  var page_tcp_time = performance.timing.connectEnd - performance.timing.connectStart;\n" +
                                "  var page_tls_time = performance.timing.secureConnectionStart > 0 ? performance.timing.connectEnd - performance.timing.secureConnectionStart : 0;\n" +
                                "  var page_first_package_time = performance.timing.responseStart - performance.timing.connectStart;\n" +
                                "  var page_transfer_time = performance.timing.responseEnd - performance.timing.responseStart;\n" +
                                "  return page_dns_time + \"|\" + page_tcp_time + \"|\" + page_tls_time + \"|\" + page_first_package_time + \"|\" + page_transfer_time;\n" +
                                "})()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                handleResult(s);
                            }

                            public void handleResult(String s) {
                                // The script result arrives JSON-encoded with surrounding quotes;
                                // removing them turns "\"12|30|0|80|15\"" into 12|30|0|80|15 for
                                // the parser.
                                s = s.replaceAll("\"", "");
                                reportH5Timing(url, s);
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * H5 JS 返回已计算后的异常或慢统计属性，获取后只要参照如下数据格式上报即可
     * */
    public void reportH5Data(WebView webView, String performanceData) {
        if (!enabled || webView == null) {
            return;
        }

        String url = webView.getUrl();
        // The string is passed on unparsed; the format rules are in parseH5Summary.
        reportH5Summary(url, performanceData);
    }

    /**
     * Reports the page timing of a page that finished loading.
     */
    public void reportPageFinished(WebView webView) {
        reportPageTiming(webView);
    }

    /**
     * Reports a page load error given as "reportId;errCode;description;errorCode;failingUrl".
     */
    public void reportPageError(WebView webView, String errorData) {
        reportH5Data(webView, errorData);
    }

    private void reportH5Timing(String url, String result) {
        report(H5ReportParser.parseH5Timing(url, result));
    }

    private void reportH5Summary(String url, String result) {
        report(H5ReportParser.parseH5Summary(url, result));
    }

    @Override
    public void report(ReportData reportData) {
        // Records without a type are dropped before any reporter is created.
        if (reportData == null || reportData.getReportType() == null) {
            return;
        }
        Reporter reporter = getReporter(reportData);
        if (reporter != null) {
            reporter.report(reportData);
        }
    }

    /**
     * A type is enabled when config enables it or the global flag is on. Each reporter is created
     * once under the lock and reused; image and H5 reporters are built with the global flag, but
     * that value is replaced by valid in the same call.
     */
    protected Reporter<ReportData> getReporter(ReportData reportData) {
        ReportType type = reportData.getReportType();

        boolean valid = NetworkServiceLocator.getInterceptorChain().isSpeedReportEnabled(type) || enabled;

        Reporter reporter = null;
        synchronized (this) {
            switch (type) {
                case TIMELINE_REQUEST:
                    if (timelineReporter == null) {
                        timelineReporter = new TimelineReporter(valid);
                    }
                    reporter = timelineReporter;
                    break;
                case IMAGE_REQUEST:
                    if (imageReporter == null) {
                        imageReporter = new ImageReporter(enabled);
                    }
                    reporter = imageReporter;
                    break;
                case NEWS_DETAIL_REQUEST:
                    if (newsDetailReporter == null) {
                        newsDetailReporter = new NewsDetailReporter(valid);
                    }
                    reporter = newsDetailReporter;
                    break;
                case PUSH_DETAIL_REQUEST:
                    if (pushDetailReporter == null) {
                        pushDetailReporter = new PushDetailReporter(valid);
                    }
                    reporter = pushDetailReporter;
                    break;
                case H5_REQUEST:
                    if (h5Reporter == null) {
                        h5Reporter = new H5Reporter(enabled);
                    }
                    reporter = h5Reporter;
                    break;
                default:
                    break;
            }
            // The reporter's flag follows the current config on every lookup, so a config change
            // takes effect on the next report.
            if (((BaseReporter) reporter).getEnabled() != valid) {
                ((BaseReporter) reporter).setEnabled(valid);
            }
        }
        return reporter;
    }

    /**
     * A NumberFormatException thrown while reading config turns reporting off.
     */
    private void initEnabled() {
        try {
            if (NetworkServiceLocator.getInterceptorChain() != null) {
                enabled = NetworkServiceLocator.getInterceptorChain().shouldReportSpeed();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            enabled = false;
        }
    }
}
