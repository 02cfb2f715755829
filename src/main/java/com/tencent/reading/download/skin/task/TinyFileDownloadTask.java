/*
 * Downloads one small file from a URL to a local path when run as a Runnable. run first asks
 * ResourceLoader whether the file at savePath is already valid for the URL and optional MD5, and
 * stops there if so; otherwise it sends a gzip, authenticated HttpRequest through RequestExecutor.
 * processResult routes the outcome: a null result or a failed or empty response is reported as a
 * network error, a cancelled request calls onFinished, and an OK response with bytes is written to
 * savePath. Failures cancel the HTTP task through handleError and are reported to BossReporter;
 * onFinished and handleError are protected hooks for subclasses.
 */
package com.tencent.reading.download.skin.task;

import android.text.TextUtils;

import com.tencent.reading.preload.ResourceLoader;
import com.tencent.reading.utils.FileUtils;
import com.tencent.renews.network.NetworkConfig;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.HttpResult;
import com.tencent.renews.network.http.network.HttpTask;
import com.tencent.renews.network.http.network.RequestExecutor;
import com.tencent.renews.network.utils.BossReporter;
import com.tencent.renews.network.utils.FileAppender;
import com.tencent.renews.network.utils.NetLogger;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.utils.StorageUtils;
import com.tencent.renews.network.utils.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class TinyFileDownloadTask implements Runnable {

    /**
     * 网络请求对象
     */
    private HttpRequest request;
    private HttpTask httpTask;

    // 开始下载时间
    private Date startTime;
    // 日志时间
    private Date logTime;
    // 打印日志的日期格式
    private DateFormat dateFormat;
    // 是否输出日志
    private boolean debug = false;
    // 存储的路径
    private String savePath;
    private String url;
    /**
     * Null when built with the two-argument constructor; the validity check then receives a null
     * MD5.
     */
    private final String md5;

    public TinyFileDownloadTask(String savePath, String url, String md5) {
        this.savePath = savePath;
        this.url = url;
        this.md5 = md5;
        // dateFormat and logTime exist only when debug is true, and writeLog returns before
        // touching them otherwise.
        if (debug) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            logTime = new Date();
        }
    }

    public TinyFileDownloadTask(String savePath, String url) {
        this(savePath, url, null);
    }

    @Override
    public void run() {
        // On an already valid file no request exists yet, so isCancelled is false and
        // saveResult(null, true) returns at once: nothing is written and onFinished is not called
        // on this path.
        if (ResourceLoader.isFileValid(savePath, url, md5, "checkFileDownloaded")) {
            if (isCancelled()) {
                onFinished();
            } else {
                try {
                    saveResult(null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // The request is created only here, which is why isCancelled reports false until a
        // download actually starts.
        request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setUrl(url);
        request.setDisableParams(true);
        httpTask = new RequestExecutor(request);
        // Exceptions from execute or processResult are reported through handleError.
        try {
            HttpResult result = httpTask.execute();
            processResult(result);
        } catch (Exception e) {
            handleError(HttpCode.ERROR_NET_ACCESS, "网络不稳定\n请稍后再试");
        }
    }

    protected void processResult(HttpResult result) {
        if (result == null) {
            String message = "网络不稳定\n请稍后再试";
            handleError(HttpCode.ERROR_NET_ACCESS, message);
            writeLog("ERROR: processResult result is null");
            NetLogger.error("TinyFileDownloadTask", "[HttpDataTask] [processResult] "
                    + "ERROR: processResult result is null;\nurl = " + url);

            // 网络库数据上报
            reportNetError(1);
        } else if (isCancelled()) {
            onFinished();
            writeLog("ERROR: process canceled");
        } else if (result.getResultCode() == HttpCode.STATUS_OK && result.getBytes() != null) {
            parseJsonResult(result);
        } else {
            processStateError(result);
        }
    }

    /**
     * 网络库数据上报
     *
     * @param errTag 错误类型
     */
    private void reportNetError(int errTag) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();

        // 错误类型
        prop.put("errTag", errTag);

        // 错误码
        int resultCode = -2;
        if (httpTask != null) {
            int responseCode = httpTask.getResponseCode();
            if (responseCode != -2) {
                resultCode = responseCode;
            }
        }
        prop.put("code", resultCode);

        // request url
        prop.put("url", url);

        // app版本号
        prop.put("appversion", NetworkConfig.appVersion);

        // 网络状态
        String networkType = NetStatusReceiver.isNetworkAvailable() ? "1" : "0";
        prop.put("available", networkType);

        BossReporter.report("boss_new_netlib_error", prop);
    }

    /**
     * 网络请求是否已取消
     */
    public boolean isCancelled() {
        return request != null ? request.isCancelled() : false;
    }

    /**
     * 保存下载结果
     */
    protected void saveResult(byte[] bytes, boolean ignore) throws Exception {
        // ignore skips both the write and the empty check; null or empty bytes throw, and
        // parseJsonResult catches that and reports it as a parse error.
        if (ignore) {
            return;
        }
        if (bytes != null && bytes.length > 0) {
            FileUtils.writeBytes(savePath, bytes, false);
        } else {
            throw new Exception(" after json parse get null," + " but this didn't indicate parse err");
        }
    }

    /**
     * 处理请求失败错误
     */
    protected void handleError(HttpCode status, String msg) {
        try {
            // Cancellation failures are printed and swallowed so error handling continues.
            if (httpTask != null) {
                httpTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析json数据
     */
    private void parseJsonResult(HttpResult result) {
        // 解析数据节点
        try {
            // The body is read as text and trimmed only for checking and logging; the raw bytes
            // are what get saved.
            String jsonStr = result.getJson().trim();
            checkJson(jsonStr);
            saveResult(result.getBytes(), false);
            writeLog("SUCCESS:   json:" + jsonStr);
        } catch (Exception e) {
            if (NetworkConfig.debug) {
                e.printStackTrace();
                if (result != null && NetworkConfig.debug) {
                }
            }
            // Any failure in this method, including a failed file write, is reported as
            // boss_error_json with the URL and the request's qn-rid.
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("url", url);
            prop.put("qn-rid", request.getQnRid());
            BossReporter.report("boss_error_json", prop);

            NetLogger.error("HttpUrlEngine", "[HttpDataTask] JsonParse Error.[ERROR]"
                    + "\n[JsonErrStart========================================================]"
                    + "\n" + url + "\n --get--> \n"
                    + "[size=" + result.getJson().length() + "  json=" + result.getJson() + "]\n\n" + e.toString()
                    + "\n[========================================================JsonErrEnd]", e);

            String message = "数据解析失败\n请检查当前网络状态";
            handleError(HttpCode.ERROR_NET_ACCESS, message);
            writeLog("ERROR: JsonError  json:" + result.getJson());
        }

    }

    /**
     * 处理网络状态错误
     */
    private void processStateError(HttpResult result) {

        String message = "网络不稳定\n请稍后再试";
        switch (result.getResultCode()) {
            case ERROR_NET_TIMEOUT:
            case ERROR_UNKNOWN_HOST:
                message = "连接超时\n请稍后再试";
                break;
            case ERROR_NO_CONNECT:
                message = "无法连接到网络\n请稍后再试";
                break;
            case ERROR_SERVICE_ACCESS:
                message = "服务器繁忙\n请稍后再试";
                break;
            case STATUS_OK:
                // 请求成功但没有返回数据, 按网络错误处理
                result.setResultCode(HttpCode.ERROR_NET_ACCESS);
                Properties prop = new PropertiesSafeWrapper();
                prop.put("url", url);
                BossReporter.report("boss_error_req_success_but_nothing_back", prop);
                break;
            case ERROR_NO_REGISTER:
                message = "用户验证失败\n请重新登录";
                break;
        }

        handleError(result.getResultCode(), message);
        writeLog("ERROR: resultCode:" + result.getResultCode() + " ErrorMessage:" + message);
        NetLogger.error("TinyFileDownloadTask", "[HttpDataTask] [processStateError] "
                + "ERROR: resultCode:" + result.getResultCode() + " \nErrorMessage:" + message
                + "\nurl = " + url);

        // 网络库数据上报
        reportNetError(2);
    }

    /**
     * 解析完成
     */
    protected void onFinished() {
    }

    private void checkJson(String jsonStr) {
        // The check runs only in debug builds and its exceptions are ignored, so it never stops
        // the save.
        if (NetworkConfig.debug) {
            // 检查json串
            try {
                unescapeValue(jsonStr);
            } catch (Exception e) {
            }
        }
    }

    private void writeLog(String json) {
        // Logging writes only after a request exists and debug is on.
        if (request == null || !debug) {
            return;
        }
        // debug starts 写入文件方便调试
        String currentTimeStr = dateFormat.format(logTime);
        String startTimeStr = dateFormat.format(startTime);
        StringBuilder sb = new StringBuilder();
        sb.append(currentTimeStr + "       访问：");
        Map<String, String> params = request.getUrlParams();
        if (params != null && params.size() > 0) {
            StringBuilder paraStr = new StringBuilder("");
            for (Object key : params.keySet()) {
                String value = params.get(key);
                String encodeValue = "";
                try {
                    encodeValue = UrlEncoder.encode(value);
                } catch (Exception e) {
                }
                paraStr.append("&" + key + "=" + encodeValue);
            }
            // Parameters are joined as "&key=value" and the first "&" becomes "?", so {a=1, b=2}
            // yields url?a=1&b=2 in the map's iteration order.
            sb.append(request.getUrl()
                    + paraStr.toString().replaceFirst("&", "?"));
        } else {
            sb.append(request.getUrl());
        }
        sb.append("\r\n");
        try {
            String jsonStr = unescapeValue(json);
            // Escaped slashes "\/" in the result are shown as "/", and an empty result is written
            // as "null".
            sb.append(startTimeStr + "       结果：" + (TextUtils.isEmpty(jsonStr) ? "null" : jsonStr.replace("\\/", "/")));
        } catch (Exception e) {
        }
        sb.append("\r\n");
        sb.append("========================================================");
        sb.append("\r\n");
        FileAppender.append(StorageUtils.getLogFilePath(), sb.toString().getBytes(), true);
        // debug ends
    }

    /**
     * JAVA中解码字符处理方式
     */
    public String unescapeValue(String str) {
        if (str == null) {
            return null;
        }
        Properties p = new PropertiesSafeWrapper();
        try {
            p.load(new StringReader("key=" + str));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p.getProperty("key");
    }

}
