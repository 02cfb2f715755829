/*
 * Serves WebView resource requests from files on disk when a URL matches a configured entry, and
 * keeps those files in step with the configured list. One shared instance holds two maps: the
 * active entries keyed by URL, and a count per URL of responses handed out. updateUrlMap replaces
 * the entries, schedules downloads for files that are missing or fail the MD5 check, and deletes
 * files of dropped entries. A nonzero count protects a URL's file from both steps. canCache picks
 * the entry for a request; getCachedResponse then raises that entry's count and returns the stored
 * file, or a fetched stream when the file is absent or its MD5 differs. deleteUsedUrls lowers the
 * count, and getCachedResponse calls it itself when it cannot build a response.
 */
package com.tencent.reading.webview.utils;

import android.webkit.WebResourceResponse;

import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.JsDetail;
import com.tencent.reading.preload.WebViewResConfigCache;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebViewCacheManager {
    private final String TAG = WebViewCacheManager.class.getSimpleName();
    private static final String START = "start";
    private static final String END = "end";
    private static final String ALL = "all";
    /**
     * Active entries keyed by entry URL. During updateUrlMap, listed URLs are removed from it
     * before the map is swapped, so the keys still present at the sweep are exactly the entries
     * being dropped.
     */
    private ConcurrentHashMap<String, JsDetail> mCacheUrlMap = new ConcurrentHashMap<>();
    /**
     * Count per real URL of responses served: raised by getCachedResponse, lowered by
     * deleteUsedUrls. While nonzero, updateUrlMap neither re-downloads nor deletes that URL's
     * file.
     */
    private ConcurrentHashMap<String, AtomicInteger> mUsedUrlMap = new ConcurrentHashMap<>();
    private WebViewResConfigCache mConfig = new WebViewResConfigCache("WebViewCacheConfigMgr");

    private WebViewCacheManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once even across threads.
     */
    private static final class InstanceHolder {

        private static WebViewCacheManager instance = new WebViewCacheManager();
    }

    public static WebViewCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public void checkVersion(final RemoteConfigV2 config) {

        // The version check runs as a background task, not on the caller's thread; a null config
        // makes the task do nothing.
        TaskExecutor.execute(new NamedTask("checkVersion") {

            @Override
            public void run() {
                try {

                    if (config != null) {
                        mConfig.checkVersion(config.getResConfigVer());
                    }

                } catch (Throwable e) {
                    // Any failure during the check, including an unchecked exception or error,
                    // drops the stored config data.
                    mConfig.clearData();
                }
            }
        }, 3);

    }

    /**
     * Matches the url against the cached entries by prefix, suffix or the whole url.
     */
    public synchronized JsDetail canCache(String url) {

        if (url == null) {
            return null;
        }

        // The first matching entry in map iteration order is returned. ConcurrentHashMap order is
        // unspecified, so when two prefixes both match a request, either may win.
        Iterator<Map.Entry<String, JsDetail>> it = mCacheUrlMap.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry<String, JsDetail> entry = it.next();
            JsDetail jsDetail = entry.getValue();

            if (START.equals(jsDetail.getPosition())) {

                // Prefix match: an entry "lib/" with position "start" matches the request
                // "lib/a.js".
                if (url.startsWith(jsDetail.getUrl())) {
                    return jsDetail;
                }

            } else if (END.equals(jsDetail.getPosition())) {

                if (url.endsWith(jsDetail.getUrl())) {
                    return jsDetail;
                }

            } else {
                // Any position other than "start" or "end", including null, needs the whole URL to
                // be equal.
                if (url.equals(jsDetail.getUrl())) {
                    return jsDetail;
                }
            }
        }

        return null;
    }

    public synchronized void updateUrlMap(final List<JsDetail> list) {

        // The replacement map is built from the list. With a null list it stays empty, and every
        // current entry's file not in use is deleted below.
        ConcurrentHashMap<String, JsDetail> allCacheUrlMap = new ConcurrentHashMap<>();

        if (list != null) {

            for (JsDetail jsDetail : list) {

                final String url = jsDetail.getUrl();
                // For duplicate URLs in the list, the later entry replaces the earlier one in the
                // map, and a download may be scheduled for each occurrence.
                allCacheUrlMap.put(url, jsDetail);
                mCacheUrlMap.remove(url);

                final String path = WebViewCacheFileUtil.getCacheFilePath(url);
                File localFile = new File(path);

                // Skip the download when the file is in use, or when it exists and either no MD5
                // is configured or the file's MD5 matches, ignoring case. Otherwise a background
                // task downloads the URL to the cache path.
                if ((mUsedUrlMap.containsKey(url) && mUsedUrlMap.get(url).get() != 0)
                        || (localFile.exists() && (StringUtils.isEmpty(allCacheUrlMap.get(url).getMd5())
                        || StringUtils.getFileMd5(localFile).equalsIgnoreCase(allCacheUrlMap.get(url).getMd5())))) {
                    continue;
                }

                TaskExecutor.execute(new NamedTask("updateUrlMap") {
                    @Override
                    public void run() {

                        WebViewCacheFileUtil.doDownloadResRequest(url, path);

                    }
                }, 13);
            }
        }

        // Only URLs absent from the new list remain here; their files are deleted unless their
        // count is nonzero.
        Iterator<Map.Entry<String, JsDetail>> it = mCacheUrlMap.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry<String, JsDetail> entry = it.next();
            String url = entry.getKey();

            if (mUsedUrlMap.containsKey(url) && mUsedUrlMap.get(url).get() != 0) {
                continue;
            }

            final String path = WebViewCacheFileUtil.getCacheFilePath(url);
            FileUtils.deleteFile(path);

        }

        // The swap happens last, so canCache and getCachedResponse, which share this lock, never
        // see a half-built map.
        mCacheUrlMap = allCacheUrlMap;

    }

    public void deleteUsedUrls(String url) {
        // The URL must already have a counter from getCachedResponse; otherwise get returns null
        // and this call throws. It is not synchronized, but it only touches the AtomicInteger.
        mUsedUrlMap.get(url).decrementAndGet();
    }

    public synchronized WebResourceResponse getCachedResponse(String url, final String refer, final JsDetail jsDetail) {

        WebResourceResponse response = null;
        String realUrl = url;

        if (jsDetail == null) {
            return response;
        }

        // Prefix and suffix entries key the file and counter by the entry's URL, so "lib/a.js" and
        // "lib/b.js" both read the single file stored for "lib/".
        if (START.equals(jsDetail.getPosition()) || END.equals(jsDetail.getPosition())) {
            realUrl = jsDetail.getUrl();
        }

        // The check-then-put is not atomic on its own, but this method holds the instance lock.
        if (mUsedUrlMap.containsKey(realUrl)) {
            mUsedUrlMap.get(realUrl).incrementAndGet();
        } else {
            mUsedUrlMap.put(realUrl, new AtomicInteger(1));
        }

        final String path = WebViewCacheFileUtil.getCacheFilePath(realUrl);
        File localFile = new File(path);
        final String urlCache = realUrl;

        // Same validity test as in updateUrlMap: the file exists, and the MD5 is either unset or
        // matches.
        if (localFile.exists() && (StringUtils.isEmpty(jsDetail.getMd5())
                || StringUtils.getFileMd5(localFile).equalsIgnoreCase(jsDetail.getMd5()))) {

            try {
                bossCacheHit(refer, url);
                InputStream fileInputStream = new CustomFileInputStream(path, urlCache);
                response = new WebResourceResponse(jsDetail.getType(), "utf-8", fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
                // Building the response failed, so the count raised above is released.
                deleteUsedUrls(urlCache);
            }

        } else {
            //md5 not_march
            if (localFile.exists()) {
                bossMd5NotMatch(refer, url);
            }

            // The file is missing or stale, so the resource is fetched for the same cache path. A
            // null stream gives a null response and releases the count.
            InputStream inputStream = WebViewCacheFileUtil.doJsRequest(urlCache, path);
            if (inputStream != null) {
                String type = jsDetail.getType();
                response = new WebResourceResponse(type, "utf-8", inputStream);
            } else {
                deleteUsedUrls(urlCache);
            }

        }

        return response;
    }

    /**
     * Callers pass the referring page as url and the request URL as urlCache, so origin_url holds
     * the referrer, sanitized, and file_url holds the requested resource.
     */
    private static void bossCacheHit(String url, String urlCache) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("origin_url", StringUtils.sanitizeUrl(url));
        props.put("file_url", urlCache);
        BossReporter.trackEventWithProps(Application.getInstance(), "source_read_from_cache_number", props);
    }

    private static void bossMd5NotMatch(String url, String urlCache) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("origin_url", StringUtils.sanitizeUrl(url));
        props.put("file_url", urlCache);
        BossReporter.trackEventWithProps(Application.getInstance(), "source_md5_error_match", props);
    }
}
