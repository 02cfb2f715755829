/*
 * Base class for panels laid over a video player that let the user share the current item. The
 * three-argument constructor sets a 5000 ms countdown default and then calls initView, where a
 * subclass builds its children; each subclass also supplies its own layout params. hide detaches
 * the panel from parentView and makes it gone. showShare builds a BixinShareHelper on first use,
 * refreshes it with the current item and source on every call, and keeps it until release drops
 * it.
 */
package com.tencent.reading.ui.view.player.shareExpose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.bixin.video.components.BixinShareHelper;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayer;

public abstract class AbsVideoShareExposedView extends RelativeLayout {
    /**
     * Countdown in milliseconds. The base constructor sets 5000 before initView runs, so a
     * subclass's initView can replace it.
     */
    private int countDownDuration;
    protected View contentView;
    protected Item item;
    protected VideoPlayer playerCallback;
    protected NewPlayerVideoView playerView;
    protected ViewGroup parentView;
    protected String shareFrom;
    protected BixinShareHelper shareComponent;

    public AbsVideoShareExposedView(Context context) {
        this(context, null);
    }

    public AbsVideoShareExposedView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AbsVideoShareExposedView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.countDownDuration = 5000;
        // This runs inside the superclass constructor, before any subclass field initializers or
        // constructor body. A subclass's initView therefore cannot rely on its own fields, and
        // anything those fields assign afterwards overwrites what initView set.
        initView();
    }

    abstract void initView();

    public void hide() {
        // Removal failures are logged, not thrown. The finally block makes the view gone even when
        // parentView is null or removal throws.
        try {
            if (this.parentView != null) {
                this.parentView.removeView(this);
            }
        } catch (Exception e) {
            LogUploader.error("AbsVideoPostView", e.getLocalizedMessage());
        } finally {
            setVisibility(View.GONE);
        }
    }

    /**
     * Hides the view and lets go of its share helper.
     */
    public void release() {
        hide();
        // With the helper dropped, the next showShare builds a fresh one.
        this.shareComponent = null;
    }

    public void showShare(String from, int formType) {
        if (getContext() != null) {
            if (this.shareComponent == null) {
                this.shareComponent = new BixinShareHelper(getContext(), this.item, from);
            }
            // This runs on every show, so a reused helper shares the current item and source
            // rather than the ones it was built with.
            this.shareComponent.updateShareParams(this.item, from);
            // Only form type 122 adds the full-screen boss params and a share-click report. With a
            // null item, the id sent is an empty string.
            if (formType == 122) {
                this.shareComponent.getShareManager().setBossParams("article", BossCommentParams.buildParams("3dot", this.item != null ? this.item.getId() : ""), "is_fullscreen", "1");
                ShareHelper.reportShareClick(this.item);
            }
            this.shareComponent.getShareManager().showShareList(getContext(), formType);
        }
    }

    public int getCountDownDuration() {
        return this.countDownDuration;
    }

    public void setCountDownDuration(int countDownDuration) {
        this.countDownDuration = countDownDuration;
    }

    abstract ViewGroup.LayoutParams getSelfLayoutParams();
}
