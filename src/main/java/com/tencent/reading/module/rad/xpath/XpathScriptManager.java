/*
 * Supplies the xpath script for a conversion id. The script comes from the cache file for url when
 * its md5 matches expectedMd5, and otherwise from the bundled asset "rad/xpath.js". Loaded scripts
 * are kept in xpathMap under the URL or the asset path. refreshCache downloads the cache file in
 * the background when it is missing or its md5 differs. getXpathJs substitutes the conversion id
 * and records status and errorMsg for callers to read afterwards.
 */
package com.tencent.reading.module.rad.xpath;

import android.content.res.AssetManager;

import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.webview.utils.WebViewCacheFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

public class XpathScriptManager {

    public String url;

    public String expectedMd5;

    /**
     * Holds the last failure reason; a later successful load does not clear it.
     */
    private String errorMsg;

    /**
     * URLs whose download is queued or running, so repeated refreshCache calls start only one
     * download per URL.
     */
    private Vector<String> mPendingUrls = new Vector<>();

    /**
     * Script text keyed by URL or by the asset path; once a key is present its text is reused.
     */
    public HashMap<String, String> xpathMap;

    /**
     * Starts at 2; the only values written in this class are 1 and 2.
     */
    private int status = 2;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpectedMd5(String expectedMd5) {
        this.expectedMd5 = expectedMd5;
    }

    public String getExpectedMd5() {
        return StringUtils.nullToEmpty(expectedMd5);
    }

    /**
     * 加载 xpath
     */
    private String loadXpathJs() {
        String js = "";
        if (!StringUtils.isEmpty(url)) {
            // A script cached under the URL is returned without checking the file again, so a
            // newer file fetched by refreshCache is not read while the entry stays in the map.
            if (xpathMap != null && xpathMap.keySet().contains(url)) {
                return xpathMap.get(url);
            }
            String cacheJsFileName = WebViewCacheFileUtil.getCacheJsFileName(url);
            // The file is used only when its md5 equals expectedMd5, which getExpectedMd5 turns
            // from null into an empty string.
            if (getExpectedMd5().equals(FileUtils.getFileMd5(cacheJsFileName))) {
                js = FileUtils.readFile(cacheJsFileName);
            } else {
                errorMsg = "md5 not match";
            }
        } else {
            errorMsg = "url is null";
        }
        // Reached when the URL is empty, the md5 check failed or the file was empty; the asset's
        // text is cached under its own path so later calls skip the asset read.
        if (StringUtils.isEmpty(js)) {
            if (xpathMap != null && xpathMap.keySet().contains("rad/xpath.js")) {
                return xpathMap.get("rad/xpath.js");
            }
            InputStream inputStream = null;
            try {
                AssetManager assetManager = Application.getInstance().getAssets();
                inputStream = assetManager.open("rad/xpath.js");
                // Reads the asset into a buffer sized by available() with a single read call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                js = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An asset read that failed or came back empty leaves js empty, sets errorMsg and
            // caches nothing.
            if (!StringUtils.isEmpty(js)) {
                putCache("rad/xpath.js", js);
            } else {
                errorMsg = "asset xpath.js is null";
            }
        } else {
            // Only text from a verified cache file is stored under the URL key.
            putCache(url, js);
        }
        return js;
    }

    private void putCache(String key, String value) {
        if (xpathMap == null) {
            xpathMap = new HashMap<>();
        }
        xpathMap.put(key, value);
    }

    /**
     * 刷新缓存
     */
    public void refreshCache() {
        // Nothing is fetched when no URL is set, or when the cache file exists and its md5
        // matches.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String cacheJsFileName = WebViewCacheFileUtil.getCacheJsFileName(url);
        if (FileUtils.isFileExists(cacheJsFileName) && getExpectedMd5().equals(FileUtils.getFileMd5(cacheJsFileName))) {
            return;
        }
        downloadFile(url, cacheJsFileName);
    }

    /**
     * 下载文件，如已经在队列中，忽略本次请求
     */
    private void downloadFile(final String url, final String cacheFileName) {
        // Vector methods are synchronized one call at a time. The URL is removed from the pending
        // list once the download request in the task returns, so a later refresh can fetch again.
        if (mPendingUrls.contains(url)) {
            return;
        }
        String taskName = "RadXpathFileManager_downloadXpathFile";
        NamedTask task = new NamedTask(taskName) {
            @Override
            public void run() {
                WebViewCacheFileUtil.doDownloadResRequest(url, cacheFileName);
                mPendingUrls.remove(url);
            }
        };
        // The URL is added before the task is submitted, so a call that arrives while the task is
        // queued is ignored. The task goes to TaskExecutor with argument 1.
        mPendingUrls.add(url);
        TaskExecutor.submit(task, 1);
    }

    /**
     * 获取 js
     *
     * @param conversionId conversionId
     */
    public String getXpathJs(String conversionId) {
        // An empty conversion id sets status 1, clears errorMsg and returns null without loading
        // anything.
        if (StringUtils.isEmpty(conversionId)) {
            status = 1;
            errorMsg = "";
            return null;
        }
        String xpath;
        if (xpathMap == null) {
            xpathMap = new HashMap<>();
        }
        xpath = loadXpathJs();

        // replaceAll treats the id as a regex replacement, so '$' or '\' in it are interpreted.
        // For example, "id=__CONVERSION_ID__" with id "42" becomes "id=42".
        if (!StringUtils.isEmpty(xpath)) {
            xpath = xpath.replaceAll("__CONVERSION_ID__", conversionId);
        } else {
            // Status 2 with a null return marks that neither the cache file nor the asset gave a
            // script; errorMsg says which step failed.
            status = 2;
        }
        return xpath;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
