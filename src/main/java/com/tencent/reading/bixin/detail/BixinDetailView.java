/*
 * The view contract SvDetailActivity calls for page-visit reports, back-key handling and releasing
 * the video view when the page finishes.
 */
package com.tencent.reading.bixin.detail;

import android.view.KeyEvent;

import com.tencent.reading.subscription.presenter.BaseView;

public interface BixinDetailView<P extends BixinDetailPresenter> extends BaseView<P> {

    void  bossPageVisit(boolean onlyFore, boolean isLastFromOnCreate);

    boolean onKeyUp(int keyCode, KeyEvent keyEvent);

    void releaseVideoView();
}
