/*
 * Builds the app's file-system layout as string paths in public static fields. Each path is a
 * parent path with a relative segment appended, so nearly every path descends from rootDir, and
 * the version-specific ones descend from versionDir. Static initializers run top to bottom, so a
 * field can only build on fields declared above it. refreshPaths later reassigns a subset of the
 * fields from a new root. The two helpers at the end delete the RSS cache and compute a public
 * pictures folder.
 */
package com.tencent.reading.utils.io;

import android.os.Environment;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.FileUtils;

import java.io.File;

public class AppDirs {
    /**
     * Every segment is appended without a separator, so the root path has to end with "/"; with
     * "R/" as root, logDir becomes "R/log/".
     */
    public static String rootDir = DeviceUtils.getDefaultRootPath(); // 所有路径的源泉
    public static String logDir = rootDir + "log/"; // 输出的Log
    /**
     * Has no initializer, so this field and onlineLog4VideoDir stay null until refreshPaths
     * assigns them.
     */
    public static String onlineLogDir; // 在线log
    public static String onlineLog4VideoDir; // 和video相关的在线log
    public static String xlogDir = rootDir + "xlog/";
    public static String compressedLogFile = rootDir + "compressLog.zip"; //压缩日志文件的文件名
    public static String syncDir = rootDir + "sync/";
    public static String favorDir = rootDir + "favor/"; // 收藏
    public static String cellDir = rootDir + "cell/";
    public static String downloadDir = rootDir + "download/"; // 下载的文件
    public static String dataDir = rootDir + "data/"; // 数据文件
    public static String newsLogDir = rootDir + "NewsLog/"; // 新闻日志
    public static String dbDir = rootDir + "DB/"; // 存放DB
    public static String pushDir = dataDir + "push/"; // push数据
    public static String tempDir = dataDir + "temp/"; // 临时文件
    /**
     * Has no trailing slash, unlike its neighbours, so the three paths built from it below add
     * their own leading "/".
     */
    public static String videoDir = dataDir + "video";//播放视频需要的文件
    public static String videoCacheDir = videoDir + "/cache";//视频缓存
    public static String videoDataDir = videoDir + "/data";
    public static String videoConfigDir = videoDir + "/config";
    /**
     * Keyed by the client version code, so each version gets its own subtree: with dataDir
     * "R/data/" and version code 100 this is "R/data/100/", and every path built from it moves
     * when the version changes.
     */
    public static String versionDir = dataDir + AppGlobals.getVersionCode() + "/"; // 与客户端版本相关的目录
    public static String webViewScreenShotDir = cellDir + AppGlobals.getVersionCode() + "/WebViewScreenShot/";//WebView截图

    public static String onlineDir = versionDir + "ol/";
    public static String onlineListFile = onlineDir + "ol.ls";
    public static String onlineSpecialReportDir = onlineDir + "specialreport/"; //专题
    public static String onlineDetailDir = onlineDir + "detail/";
    public static String uzDir = onlineDir + "uz/";
    public static String gzDir = onlineDir + "gz/"; // gz文件
    public static String onlineAnnotationDir = onlineDir + "/usercenter/annotation/";
    public static String onlineAtCommentListDir = onlineDir + "/usercenter/atcommentlist/"; // 用于存放提到我的消息
    public static String onlineSystemMsgListDir = onlineDir + "/usercenter/usersystemmsglist/"; // 用于存放系统消息

    public static String detailDir = versionDir + "detail/"; // 详情
    public static String fullNewsDir = versionDir + "full_news/"; // 用于存放全文模式文本的目录

    public static String rawHtmlDir = versionDir + "raw_html/";//存放全文模式的raw html 文件夹

    public static String annotationDir = versionDir + "/usercenter/annotation/";
    public static String adOrderDir = versionDir + "/usercenter/adorder/"; // 用于存放订单数据
    public static String qaDir = versionDir + "/usercenter/qa/"; // 用于存放问答数据
    public static String atCommentListDir = versionDir + "/usercenter/atcommentlist/"; // 用于存放提到我的消息
    public static String systemMsgListDir = versionDir + "/usercenter/usersystemmsglist/"; // 用于存放系统消息

    public static String reqsDir = versionDir + "reqs/"; // 存放服务器返回数据
    public static String doTmpFile = versionDir + "do/tmp";

    public static String stampListFile = versionDir + "do/stamp.list";
    public static String textMoreListFile = versionDir + "do/textmore.list";
    public static String imageMoreListFile = versionDir + "do/imagemore.list";
    public static String historyListFile = versionDir + "do/history.list";
    public static String faceHistoryListFile = versionDir + "do/facehistory.list";
    public static String dooImageFile = versionDir + "do/doo.jpg";
    public static String shareImageDir = versionDir + "share_img/";//分享图片

    public static String rssDir = versionDir + "rss/"; //放RSS新闻文件夹
    public static String rssMediaDir = rssDir + "media/"; //放RSS新闻多媒体文件夹

    public static String newsMsgDir = versionDir + "newsmsg/"; // 存放新闻提醒使用的文件

    public static String hotWordsDir = versionDir + "hotwords/"; // 存放热词使用的文件

    public static String specialReportDir = versionDir + "specialreport/"; //专题新闻

    /**
     * Declared final, so refreshPaths cannot rebuild it and it keeps the versionDir computed at
     * class load.
     */
    public static final String hotPotDir = AppDirs.versionDir + "hotpot/";

    public static String marketDir = rootDir + "market/";
    public static String dolfDir = rootDir + "dolf/";
    public static String roseCellImageFile = versionDir + "do/rosecell.jpg";
    public static String financialDataFile = versionDir + "financial/data.obj";//财经数据
    public static String skinDir = rootDir+"skin/";//换肤资源存放文件夹
    public static String diskCardCacheDir = rootDir + "diskcache/"; // 磁盘缓存
    public static String CACHE_OFFLINE_PATH = dataDir + "offline/"; // 离线内容

    /**
     * Built under the application's internal files directory rather than rootDir, so refreshPaths
     * leaves it and the three paths below unchanged; the application must already be available
     * when this class is first loaded.
     */
    public static String hippyDir =  AppGlobals.getApplication().getFilesDir().getAbsolutePath() + "/hippy/";

    public static String violaDir = AppGlobals.getApplication().getFilesDir().getAbsolutePath() + "/viola/";

    public static String unifiedDir = AppGlobals.getApplication().getFilesDir().getAbsolutePath() + "/unified/";

    public static String readingPluginDir = AppGlobals.getApplication().getFilesDir().getAbsolutePath() + "/reading_plugin/";

    // 按当前根目录重新计算路径
    public static void refreshPaths() {
        // Switches to DeviceUtils.getRootPath() and rebuilds paths in dependency order: dataDir
        // before pushDir and versionDir, versionDir before onlineDir, and onlineDir before uzDir
        // and gzDir, so each child reads its parent's new value. Fields not assigned here, such as
        // xlogDir, dbDir, the usercenter paths and hotPotDir, keep the values built from the
        // default root.
        rootDir = DeviceUtils.getRootPath();
        logDir = rootDir + "log/";
        onlineLogDir = rootDir + "onlinelog/";
        onlineLog4VideoDir = rootDir + "onlinelog4video/";
        syncDir = rootDir + "sync/";
        favorDir = rootDir + "favor/";
        cellDir = rootDir + "cell/";
        downloadDir = rootDir + "download/";
        dataDir = rootDir + "data/";
        pushDir = dataDir + "push/";
        // Must follow the dataDir assignment above; placed earlier, it would append the version to
        // the old data path.
        versionDir = dataDir + AppGlobals.getVersionCode() + "/";
        webViewScreenShotDir = cellDir + AppGlobals.getVersionCode() + "/WebViewScreenShot/";
        tempDir = dataDir + "temp/";
        onlineDir = versionDir + "ol/";
        onlineListFile = onlineDir + "ol.ls";
        uzDir = onlineDir + "uz/";
        gzDir = onlineDir + "gz/";
        onlineSpecialReportDir = onlineDir + "specialreport/";
        onlineDetailDir = onlineDir + "detail/";

        detailDir = versionDir + "detail/";
        fullNewsDir = versionDir + "full_news/";
        rawHtmlDir =versionDir +"raw_html/";
        rssDir = versionDir + "rss/"; //放RSS新闻文件夹
        rssMediaDir = rssDir + "media/"; //放RSS新闻多媒体文件夹
        newsMsgDir = versionDir + "newsmsg/";
        specialReportDir = versionDir + "specialreport/"; //专题新闻
        marketDir = rootDir + "market/";
    }

    public static void clearRssCache() {
        try {
            // Removes the whole RSS folder, including rssMediaDir inside it; any exception is
            // printed and swallowed, so callers get no failure signal.
            FileUtils.deleteDirectory(new File(rssDir));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取系统图片目录
    public static String getPictureDir(String sAppName){
        // Appends the name to the shared public Pictures directory with a slash on each side: for
        // "Demo" the result ends in "Pictures/Demo/".
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/" + sAppName + "/";
    }
}
