/*
 * Preloads pull-to-refresh artwork through ResourceLoader. After the data is fetched and stored,
 * each entry queues its begin, update, succeed, fail and background images as image tasks. It also
 * queues its two animation files as type 1 file downloads.
 */
package com.tencent.reading.preload;

import com.tencent.reading.model.pojo.PullRefreshData;
import com.tencent.reading.model.pojo.PullRefreshInfo;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * 下拉刷新信息加载器
 */
public class PullRefreshLoader extends ResourceLoader<PullRefreshData> {

    public PullRefreshLoader(String key) {
        super(key);
    }

    @Override
    protected HttpRequest createRequest() {
        return NewsApiRequests.getInstance().createPullRefreshGifRequest();
    }

    @Override
    protected boolean isDataValid(PullRefreshData data) {
        return data != null && data.isValid();
    }

    @Override
    protected void collectDownloadTasks() {
        // Null data or a null picture array queues nothing, so scheduleDownload reports completion
        // to the listener straight away.
        if (data == null || data.getPics() == null) {
            return;
        }
        for (int i = 0; i < data.getPics().length; i++) {
            addInfoTasks(data.getPics()[i]);
        }
    }

    private void addInfoTasks(PullRefreshInfo info) {
        // Null entries are skipped, and empty URLs inside an entry are dropped by addTask.
        if (info != null) {
            addTask(info.getBegin(), info.getBeginMd5());
            addTask(info.getUpdate(), info.getUpdateMd5());
            addTask(info.getSucceed(), info.getSucceedMd5());
            addTask(info.getFail(), info.getFailMd5());
            addTask(info.lot_pull_animation, info.lot_pull_animationMd5, 1);
            addTask(info.lot_update_animation, info.lot_update_animationMd5, 1);
            addTask(info.background, info.backgroundMd5);
        }
    }

    @Override
    public String getVersion() {
        // Reads the stored copy, not the field. With nothing stored it returns null, which
        // checkVersion handles like an empty version by loading from the network.
        PullRefreshData data = loadData();
        if (data != null) {
            return data.getVersion();
        }
        return null;
    }

    @Override
    protected void clearOldData() {
    }
}
