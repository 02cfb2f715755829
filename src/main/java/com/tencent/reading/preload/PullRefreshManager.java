/*
 * Picks the pull-to-refresh skin whose time window contains the current time from the cached
 * config and serves its images, animations and texts to the UI. updateVersion checks the remote
 * version on a background task, and gifCache reports finished loads through onLoaded. Both
 * onLoaded and refreshIfReady rerun loadPullRefresh, and refreshIfReady also starts a download
 * when data or files are missing. loadPullRefresh builds a State through applyInfo and swaps it in
 * only when ready, and every getter reads that single State, falling back to empty or null values.
 * changeCount is bumped when the chosen entry changes or expires, so callers can poll
 * getChangeCount to notice a new skin.
 */
package com.tencent.reading.preload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.PullRefreshData;
import com.tencent.reading.model.pojo.PullRefreshInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.LottieUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PullRefreshManager implements ResourceLoader.Listener {
    private static final String TAG = PullRefreshManager.class.getSimpleName();
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile PullRefreshManager instance;
    private PullRefreshData pullRefreshData;
    /**
     * The applied skin; applyInfo replaces it as a whole instead of editing it, so readers see
     * either the old or the new set of resources.
     */
    private State state = new State();
    private AtomicInteger changeCount = new AtomicInteger(0);
    /**
     * Registering as listener in the constructor is what routes finished loads back into onLoaded.
     */
    private PullRefreshLoader gifCache = new PullRefreshLoader("pull_refresh_gif_data");

    private PullRefreshManager() {
        gifCache.setListener(this);
        gifCache.setTag(TAG);
    }

    public static PullRefreshManager getInstance() {
        if (instance == null) {
            synchronized (PullRefreshManager.class) {
                if (instance == null) {
                    instance = new PullRefreshManager();
                }
            }
        }
        return instance;
    }

    /**
     * Applies the cached skin and starts gifCache.load() only when loadPullRefresh reports missing
     * data or files; any Throwable is swallowed so a bad config cannot crash the caller.
     */
    public void refreshIfReady() {
        try {
            boolean needDownload = loadPullRefresh();
            if (needDownload) {
                // 下载新数据
                gifCache.load();
            }
        } catch (Throwable t) {
            clearState();
        }
    }

    /**
     * 检查下拉刷新资源的版本
     */
    public void updateVersion(final RemoteConfigV2 config) {
        // Runs the version check off the caller's thread; if checking the remote pull-down version
        // throws, the cached data is cleared.
        NamedRunnable GIFCacheTask = new NamedRunnable("checkVersion") {
            @Override
            public void run() {
                try {
                    if (config != null) {
                        gifCache.checkVersion(config.getPullDownVer());
                    }
                } catch (Throwable t) {
                    gifCache.clearData();
                }
            }
        };
        TaskManager.execute(GIFCacheTask, 3);
    }

    /**
     * Called by gifCache after a load finishes, so new resources take effect at once; the returned
     * download flag is ignored here, which avoids starting another load from inside a load
     * callback.
     */
    @Override
    public void onLoaded(String id) {
        // 自动生效
        loadPullRefresh();
    }

    /**
     * Synchronized because both refreshIfReady and the load callback can run this and both replace
     * pullRefreshData and state. Returns true only when something must be downloaded.
     */
    private synchronized boolean loadPullRefresh() {
        clearState();

        pullRefreshData = gifCache.loadData();

        // 没有数据时需要加载
        if (pullRefreshData == null) {
            // No cached config at all, so the caller must fetch it.
            return true;
        }

        if (pullRefreshData.getPics() != null) {
            for (int i = 0; i < pullRefreshData.getPics().length; i++) {
                PullRefreshInfo info = pullRefreshData.getPics()[i];
                // The first entry, in array order, whose window contains now wins; later matching
                // entries are never looked at.
                if (isInTimeRange(info)) {
                    return applyInfo(info);
                }
            }

            // 已经过期，重置
            if (isStateValid()) {
                // No entry is in range, so the old skin has expired: bump the counter and install
                // an empty State so getters fall back to defaults. If getPics() is null the
                // current state is left untouched.
                changeCount.incrementAndGet();
                state = new State();
            }
        }
        return false;
    }

    /**
     * Builds a fresh State from one entry and returns true when a begin, update, succeed or fail
     * file is not yet on disk; a missing background or Lottie file does not request a download.
     */
    private boolean applyInfo(PullRefreshInfo info) {
        boolean needDownload = false;
        if (info == null) {
            return false;
        }
        State st = new State();
        boolean ready = true;
        // 动画下拉图片
        if (!TextUtils.isEmpty(info.getBegin()) && !TextUtils.isEmpty(info.getUpdate())) {
            // downloadFile only yields a local path; the pull image counts as usable only when the
            // begin bitmap decodes and the update file exists.
            String imgPath = downloadFile(info.getBegin());
            st.beginBitmap = BitmapUtils.decodeFile(imgPath);
            st.updatePath = downloadFile(info.getUpdate());
            File v = new File(st.updatePath);
            ready = st.beginBitmap != null && v.exists();
            if (!ready) {
                needDownload = true;
            }
        } else {
            ready = false;
        }

        // 刷新、加载动画
        if (!TextUtils.isEmpty(info.lot_pull_animation) && !TextUtils.isEmpty
                (info.lot_update_animation)) {
            try {
                // A parse failure leaves hasAnimation false, so the Lottie animations are simply
                // not offered.
                st.pullAnimation = LottieUtils.parseAnimation(gifCache.buildFilePath(info
                        .lot_pull_animation));
                st.updateAnimation = LottieUtils.parseAnimation(gifCache.buildFilePath(info
                        .lot_update_animation));
                st.hasAnimation = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 背景图
        if (!TextUtils.isEmpty(info.background)) {
            String backgroundPath = downloadFile(info.background);
            st.backgroundBitmap = BitmapUtils.decodeFile(backgroundPath);
            // 压缩为高度为最大值的图片
            int width = DisplayUtils.getScreenWidth();
            int height = Application.getInstance().getResources().getDimensionPixelOffset(R
                    .dimen.pull_max_height);

            // Scaled to screen width by the pull_max_height dimension so the background fits the
            // pull area.
            st.backgroundBitmap = BitmapUtils.scaleBitmap(st.backgroundBitmap, width, height);
        }

        // 成功动画
        if (info.getSucceed().length() > 0) {
            // Shown only when the file already exists locally; otherwise it is marked for download
            // and hidden for now.
            st.succeedPath = downloadFile(info.getSucceed());
            File v = new File(st.succeedPath);
            if (v.exists()) {
                st.succeedShown = true;
            } else {
                st.succeedShown = false;
                needDownload = true;
            }
        } else {
            st.succeedShown = false;
        }

        // 失败动画
        if (info.getFail().length() > 0) {
            st.failPath = downloadFile(info.getFail());
            File v = new File(st.failPath);
            if (v.exists()) {
                st.failShown = true;
            } else {
                st.failShown = false;
                needDownload = true;
            }
        } else {
            st.failShown = false;
        }

        st.valid = ready;
        st.info = info;

        // Compared by reference with the applied entry, so the counter moves even if the new state
        // turns out not ready and is not installed.
        if (state.info != info) {
            changeCount.incrementAndGet();
        }
        st.info = info;
        // 背景图下载完成，或未设置背景图
        st.ready = (st.valid || st.hasAnimation) && (TextUtils.isEmpty(info.background) ||
                st.backgroundBitmap != null);
        // For example, begin/update images missing but both Lottie files parsed and no background:
        // valid is false, hasAnimation true, so ready is true and the state is installed with
        // animations only. A set background that fails to decode keeps the old state.
        if (st.ready) {
            state = st;
        }
        return needDownload;
    }

    /**
     * Asks ImageLoader2 for the local path of the url, waiting at most 100 ms so the apply step is
     * not held up by the network.
     */
    private String downloadFile(String url) {
        String path = ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext()).loadUrl
                (url).getPath(100L, TimeUnit.MILLISECONDS);
        return path;
    }

    private void clearState() {
    }

    /**
     * Callers keep the last value they saw and reload their views when it differs.
     */
    public int getChangeCount() {
        return changeCount.get();
    }

    /**
     * Gate for every getter: without a ready state holding an entry, they return empty defaults.
     */
    public boolean isStateValid() {
        return state != null && state.ready && state.info != null;
    }

    /**
     * Reads state once into a local so the ready check and the returned info come from the same
     * State object.
     */
    private PullRefreshInfo validInfo() {
        State st = state;
        return st != null && st.ready ? st.info : null;
    }

    public String getBackgroundColor() {
        PullRefreshInfo info = validInfo();
        if (info != null) {
            return info.background_color;
        }
        return "";
    }

    public Bitmap getBackgroundBitmap() {
        if (isStateValid()) {
            return state.backgroundBitmap;
        }
        return null;
    }

    /**
     * 检查数据是否在起始时间内
     */
    private boolean isInTimeRange(PullRefreshInfo data) {
        if (data != null) {
            // Bounds are compared in seconds and both ends are inclusive: with start 100 and end
            // 200, a now of 200 is still in range and 201 is not.
            long now = System.currentTimeMillis() / 1000;
            long begin = Long.valueOf(data.getStart());
            long end = Long.valueOf(data.getEnd());
            if (now >= begin && now <= end) {
                return true;
            }
        }

        return false;
    }

    public boolean isPullAnimating() {
        if (isStateValid()) {
            return state.valid;
        } else {
            return false;
        }
    }

    public boolean isUpdateAnimationReady() {
        if (isStateValid()) {
            return state.hasAnimation;
        } else {
            return false;
        }
    }

    /**
     * Clears the pull-image flag on the current state, so isPullAnimating returns false until
     * loadPullRefresh installs a new State.
     */
    public void consumePullFlag(boolean valid) {
        state.valid = false;
    }

    public Bitmap getPullBitmap() {
        if (isStateValid()) {
            return state.beginBitmap;
        }
        return null;
    }

    public String getUpdatePath() {
        if (isStateValid()) {
            return state.updatePath;
        }
        return null;
    }

    public boolean hasSucceedImage() {
        if (isStateValid()) {
            return state.succeedShown;
        }
        return false;
    }

    public String getSucceedPath() {
        if (isStateValid()) {
            return state.succeedPath;
        }
        return "";
    }

    public boolean hasFailImage() {
        if (isStateValid()) {
            return state.failShown;
        }
        return false;
    }

    public String getFailPath() {
        if (isStateValid()) {
            return state.failPath;
        }
        return "";
    }

    public String getPullText() {
        PullRefreshInfo info = validInfo();
        if (info != null) {
            return info.refresh_pull_text;
        }
        return "";
    }

    public String getReleaseText() {
        PullRefreshInfo info = validInfo();
        if (info != null) {
            return info.refresh_release_text;
        }
        return "";
    }

    public String getUpdatingText() {
        PullRefreshInfo info = validInfo();
        if (info != null) {
            return info.refresh_updating_text;
        }
        return "";
    }

    /**
     * True when no skin is applied, since defaults are then used, or when all three texts of the
     * applied entry are non-empty; && binds tighter than ||.
     */
    public boolean isTextReady() {
        return isStateValid() && !TextUtils.isEmpty(getPullText()) && !TextUtils.isEmpty(getReleaseText()) && !TextUtils.isEmpty(getUpdatingText()) || !isStateValid();
    }

    public LottieComposition getPullAnimation() {
        if (isStateValid()) {
            return state.pullAnimation;
        }
        return null;
    }

    public LottieComposition getUpdateAnimation() {
        if (isStateValid()) {
            return state.updateAnimation;
        }
        return null;
    }

    /**
     * valid means the begin bitmap and update file are present; ready means the state may be
     * installed and read by the getters.
     */
    private class State {
        public boolean valid = false;
        public boolean hasAnimation = false;
        private boolean succeedShown = false;
        private boolean failShown = false;
        private String updatePath;
        private String succeedPath;
        private String failPath;
        private Bitmap beginBitmap;
        public LottieComposition pullAnimation;
        public LottieComposition updateAnimation;
        public Bitmap backgroundBitmap;
        public PullRefreshInfo info;
        public boolean ready = false;

        public void reset() {
            valid = false;
            hasAnimation = false;
            succeedShown = false;
            failShown = false;
            beginBitmap = null;
            updatePath = "";
            succeedPath = "";
            failPath = "";
            pullAnimation = null;
            updateAnimation = null;
            backgroundBitmap = null;
            info = null;
            ready = false;
        }
    }
}
