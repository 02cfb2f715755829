/*
 * Groups preference wipes. clearAll calls the clear methods of the main and cache stores and of
 * each per-feature store listed. clearChannelData clears a separate, smaller set;
 * ForbiddenCommentPrefs is the only store cleared by both.
 */
package com.tencent.reading.shareprefrence;

import com.tencent.reading.rss.channels.support.ChannelRefreshPrefs;
import com.tencent.reading.rss.TimeFilterPrefs;

public class PrefsCleaner {
    public static void clearAll() {
        SharedPrefsHelper.clearMain();
        SharedPrefsHelper.clearCache();
        ForbiddenCommentPrefs.clearForbidden();
        NewsReadPrefs.clearRead();
        PicSlideReportPrefs.clearReports();
        VotePrefs.clearVotes();
        ChannelPreviewPrefs.clear();
        WebViewResPrefs.clear();
        VideoPlayCountPrefs.clearPlayCounts();
        LiveReplyPrefs.clearLiveReplyIds();
        TimeFilterPrefs.clearFilters();
    }

    public static void clearChannelData() {
        ForbiddenCommentPrefs.clearForbidden();
        DraftPrefs.clearAllDrafts();
        ImagePathPrefs.clearPaths();
        ChannelRefreshPrefs.clearRefreshTimes();
    }
}
