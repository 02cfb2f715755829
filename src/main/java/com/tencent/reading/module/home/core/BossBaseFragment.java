package com.tencent.reading.module.home.core;

import android.text.TextUtils;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.report.ElementClickReport;

/**
 * A fragment page that reports its visits: showing it makes its page id the current page and
 * reports the visit, hiding it reports the leave. A page without an id reports nothing.
 * mShow is the shown state that subclasses set themselves through updateShowState or
 * setPageVisible.
 */
public abstract class BossBaseFragment extends BaseFragment implements BossParamsRegistry.BossParamsListener {

    protected boolean mShow;

    @Override
    public abstract String getBossPageId();

    public void updateShowState(boolean show) {
        mShow = show;
    }

    public void setPageVisible(boolean visible) {
        updateShowState(visible);
    }

    public void onShow() {
        String pageId = getBossPageId();
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        PageTracker.setCurrentPage(pageId);
        ElementClickReport.create().withStatus(true).send();
    }

    public void onHide(boolean byInternal) {
        if (TextUtils.isEmpty(getBossPageId())) {
            return;
        }
        ElementClickReport.create().withStatus(false).send();
    }
}
