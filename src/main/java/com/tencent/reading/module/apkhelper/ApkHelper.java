/*
 * Reads a scheme from two external sources, the APK's embedded comment and the clipboard, and
 * reports it for analytics. processApkComment decodes the comment by stripping a signature prefix,
 * Base64-decoding it and XORing each byte with 0xFF. handleClipboard pulls a scheme out of
 * clipboard text and may jump to it. Both paths are throttled through DelayTaskUtils keys and then
 * go through reportScheme. reportScheme may store the scheme as the launch scheme and submits the
 * element report to the TaskExecutor. reportApkEvent sends a separate event with the outcome of
 * the APK decode.
 */
package com.tencent.reading.module.apkhelper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.route.SchemeJumper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ApkCommentUtils;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.ClipboardUtils;
import com.tencent.reading.utils.DelayTaskUtils;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bizmodule.redirect.JumpSourceResolver;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SEM渠道App Comment解析类.
 */
public class ApkHelper {

    /**
     * Captures the text between id=" and the next quote, matching lazily, so repeated find() calls
     * return each quoted id value in the clipboard separately.
     */
    private static final Pattern idPattern = Pattern.compile("(?<=)id=\"(.*?)\"");

    public static void processApkComment(Context context) {
        // 节流控制
        if (DelayTaskUtils.checkThrottle("apk_cmt", 1, 100)) {
            return;
        }

        // Stays null when the read throws, so after the error report the empty check below returns
        // early.
        String comment = null;
        try {
            comment = ApkCommentUtils.readComment(context);
        } catch (IOException e) {
            LogUploader.error("SEMApkHelper", e.getMessage(), e);
            // 读取失败时上报原始字节
            byte[] temp = ApkCommentUtils.readCommentBytes(context);
            // The raw bytes are reported Base64-encoded so the event can carry them as text.
            String tempStr = new String(Base64.encode(temp, Base64.DEFAULT));
            reportApkEvent("comment_error", tempStr);
        }
        // 标记节流
        DelayTaskUtils.markThrottle("apk_cmt", 100);
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        // 格式：经历UTF-8, Base64, ^0xFF
        try {
            // The prefix is plain text in front of the Base64 payload and must go first, or Base64
            // decoding would fail on it.
            String result = stripSignaturePrefix(comment);
            result = decodeComment(result);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Source 2 is the APK comment; showToast is always true here, so this scheme becomes
            // the launch scheme if none is stored yet.
            reportScheme(result, 2, true);
            reportApkEvent("success", "");
        } catch (Exception e) {
            // Bad Base64 makes Base64.decode throw IllegalArgumentException and lands here, and
            // the undecoded comment is reported.
            LogUploader.error("SEMApkHelper", e.getMessage(), e);
            reportApkEvent("decode_error", comment);
        }
    }

    /**
     * 处理剪贴板
     */
    public static void handleClipboard(Context context) {
        // 节流控制
        if (DelayTaskUtils.checkThrottle("clip_board", 1, 100)) {
            return;
        }
        // Marked before reading, so the throttle applies even when no scheme is found.
        DelayTaskUtils.markThrottle("clip_board", 100);

        String scheme = extractClipboardScheme(context);
        if (!TextUtils.isEmpty(scheme)) {
            LogUploader.info("SEMApkHelper", "clip jump, scheme:" + scheme);

            boolean autoJump = !TextUtils.equals(parseUri(scheme).getQueryParameter("disabled"), "1");
            reportScheme(scheme, 1, autoJump);

            if (autoJump) {
                SchemeJumper.jumpToHome(scheme);
            }
        }
    }

    /**
     * 上报scheme，将其自身携带的参数上报
     *
     * @param scheme 待上报的scheme
     * @param from  来源
     * @param showToast 是否在尚未记录时将其保存为启动scheme及来源
     */
    private static void reportScheme(final String scheme, int from, boolean showToast) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        // 转换scheme为uri，失败则终止逻辑
        final Uri uri = parseUri(scheme);
        if (uri == null) {
            return;
        }

        // 获取function，之后在线程中会使用，并且是不变的
        final String function = uri.getQueryParameter("function");
        // 转换uri为map，之后在线程中会使用，并且是不变的
        final Map<String, String> params = IntentUtil.parseParams(uri);

        // 记录启动scheme及来源
        if (showToast && (AppBackUtils.getLaunchScheme() == null || AppBackUtils.getLaunchScheme().isEmpty())) {
            // Reached only when showToast is set and no launch scheme is stored, so a stored one
            // is never overwritten here; from becomes the launch source (1 clipboard, 2 APK
            // comment).
            AppBackUtils.setLaunchScheme(JumpSourceResolver.parseQueryParams(uri));
            AppBackUtils.setLaunchSource(from);
        }

        // 在线程中上报
        final int source = from;
        // Runs on the TaskExecutor rather than the caller's thread and reads only the final locals
        // captured above.
        TaskExecutor.getInstance().submit(new NamedTask("report") {
            @Override
            public void run() {
                ElementInfoWrapper elementInfoWrapper;
                // The source decides how the function parameter maps to an element; any value
                // other than 1 or 2 sends the report with a null element.
                switch (source) {
                    // 剪贴板来源
                    case 1:
                        elementInfoWrapper = BossCommentParams.fromFunction(function);
                        break;
                    // apk渠道来源
                    case 2:
                        elementInfoWrapper = BossCommentParams.fromApkCommentFunction(function);
                        break;
                    default:
                        elementInfoWrapper = null;
                        break;
                }
                ElementAreaReport.create()
                        .setAction(BossCommonParams.commonParams())
                        .setElement(elementInfoWrapper)
                        .withParams(params)
                        .send();
            }
        }, 1);
    }

    /** 解析剪贴板内容为scheme */
    public static String extractClipboardScheme(Context context) {
        String clipboardText = ClipboardUtils.readClipboardText(context);
        // 匹配 id="..." 格式
        if (!TextUtils.isEmpty(clipboardText)) {
            Matcher jsonMatcher = idPattern.matcher(clipboardText);
            while (jsonMatcher.find()) {
                if (jsonMatcher.groupCount() >= 1) {
                    final String encodeStr = jsonMatcher.group(1);
                    LogUploader.info("SEMApkHelper", encodeStr);
                    final String scheme = Uri.decode(encodeStr);
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("qnreading")) {
                        // 置空
                        ClipboardUtils.setClipboardText(context, "");
                        return scheme;
                    }
                }
            }
        }

        // 匹配 σσ...σσ 包裹的格式
        String pasted = ClipboardUtils.readPasteboard(context);
        if (!TextUtils.isEmpty(pasted)) {
            if (pasted.startsWith("σσqnreadingpaste://") && pasted.endsWith("σσ")) {
                // 置空
                ClipboardUtils.setClipboardText(context, (CharSequence) "");
                return "qnreadingplus://" + pasted.substring(19, pasted.length() - 2);
            }
        }
        // Null when neither source holds a scheme; handleClipboard then does nothing.
        return null;
    }

    /*
     * 去掉APK中的签名前缀
     */
    private static String stripSignaturePrefix(String comment) {
        // The prefix is 16 characters long, so substring(16) removes exactly it; comments without
        // it pass through unchanged.
        if (!TextUtils.isEmpty(comment) && comment.startsWith("CDN Block Sig v1")) {
            return comment.substring(16);
        }
        return comment;
    }

    /*
     * 解码comment字符串获取url，经历Base64解码+异或操作
     */
    private static String decodeComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return comment;
        }
        // bytes = base64.decode(byte[])
        byte[] bytes = Base64.decode(comment, Base64.DEFAULT);
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // bytes ^= 0xFF
        for (int i = 0; i < length; i++) {
            // XOR with 0xFF flips every bit to undo the encoder's step; e.g. 0x9E becomes 0x61,
            // the UTF-8 byte for 'a'.
            bytes[i] ^= (byte) 0xFF;
        }
        // url = String(bytes, "UTF-8")
        return (new String(bytes, 0, bytes.length, Charset.forName("UTF-8"))).trim();
    }

    /**
     * 上报apk解析事件
     *
     * @param type 上报类型
     * @param msg 上报的消息内容
     */
    private static void reportApkEvent(final String type, final String msg) {
        // type is comment_error, success or decode_error from processApkComment; all are sent
        // under the boss_dynamic_apk event.
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.put("type", type);
        p.put("msg", msg);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_dynamic_apk", p);
    }

    private static Uri parseUri(String url) {
        // Any parse exception yields Uri.EMPTY instead of null, so callers can call
        // getQueryParameter on the result directly.
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return Uri.EMPTY;
        }
    }
}
