/*
 * Binds a row with one image on top of the text binding from NewsRssTextBinder. On view creation
 * it finds the image_layout view once and sizes it from getImageMarginLeft and
 * getImageMarginRight, which subclasses override. Each bind then sets the image and, when the list
 * shows time info, puts the time and channel name on the function bar. The video tip on the image
 * is updated in bindTitleAndFlags and onItemChanged.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

@Deprecated
public abstract class BaseSingleImageBinder extends NewsRssTextBinder {

    protected SingleImageView singleImageView;

    public BaseSingleImageBinder(Context context) {
        super(context);
    }

    /**
     * A missing row view throws only in debug builds. In release builds the setup is skipped and
     * singleImageView stays unset, so the null checks in image binding and layout let them do
     * nothing.
     */
    @Override
    protected void onViewCreated() {
        if (this.itemView != null) {
            super.onViewCreated();
            initSingleImageView();
            initVideoFlag();
        } else if (DisplayUtils.isDebug()) {
            throw new RuntimeException("convertView should not be null when initView position = " + this.position);
        }
    }

    @Override
    protected void bindTitleAndFlags(Item item) {
        super.bindTitleAndFlags(item);
        updateVideoFlag(item);
    }

    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        // Layout refresh, image and time are applied after the parent's text bind.
        refreshLayoutIfNeeded(item);
        bindImage(item);
        bindTimeInfo(item);
    }

    protected int getImageMarginLeft() {
        return ChannelListStyle.threePhotoWidth;
    }

    @Override
    protected boolean shouldApplyRightMargin() {
        return false;
    }

    protected int getImageMarginRight() {
        return ChannelListStyle.threePhotoHeight;
    }

    /**
     * Runs the lookup and layout only while the field is null, so repeated calls keep the first
     * view found.
     */
    protected void initSingleImageView() {
        if (this.singleImageView == null) {
            this.singleImageView = (SingleImageView) this.itemView.findViewById(R.id.image_layout);
            layoutSingleImage();
        }
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 1;
    }

    /**
     * timeStr must parse as a long; a value such as "12.5" throws, is printed and leaves the time
     * blank. An empty timeStr leaves the time untouched, while the channel name is set whenever
     * time info is on.
     */
    protected void bindTimeInfo(Item item) {
        if (getChannelAdapter().showTimeInfo) {
            if (!TextUtils.isEmpty(item.timeStr)) {
                String str = "";
                try {
                    str = StringUtils.formatTime(Long.valueOf(item.timeStr).longValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                this.functionBar.setTime(str);
            }
            this.functionBar.setChannelName(item.getChlname());
        }
    }

    // Hides the margin view when the next item is of article type "19".
    protected void updateDividerVisibility(int i) {
        // getItem throws when no item adapter is set; a null next item keeps the margin visible.
        Item item = getChannelAdapter().getItem(new DataAdapter.PositionRange(i + 1));
        if (item == null || !"19".equals(item.getArticletype())) {
            if (this.marginView != null) {
                this.marginView.setVisibility(View.VISIBLE);
            }
        } else if (this.marginView != null) {
            this.marginView.setVisibility(View.GONE);
        }
    }

    public SingleImageView getSingleImageView() {
        return this.singleImageView;
    }

    /**
     * Corner radii and the right margin are read from ChannelListStyle at call time, which is why
     * onItemChanged calls this again.
     */
    protected void layoutSingleImage() {
        if (this.singleImageView != null) {
            float f = ChannelListStyle.getCornerRadius();
            this.singleImageView.layoutImageWithRadius(getImageMarginLeft(), getImageMarginRight(), ChannelListStyle.cornerRadius, f, f, ChannelListStyle.cornerRadius);
            this.singleImageView.setContainerView(this.itemView);
            ViewGroup.LayoutParams layoutParams = this.singleImageView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = ChannelListStyle.imageEdgeMargin;
                this.singleImageView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        layoutSingleImage();
        updateVideoFlag(item);
    }

    public void bindImage(Item item) {
        if (this.singleImageView != null) {
            this.singleImageView.setImage(item);
        }
    }

    protected boolean showPlayIcon() {
        return true;
    }

    /**
     * An empty or null text is passed with -1, the same value used when showPlayIcon returns
     * false. A non-empty text gets the play icon only when showPlayIcon is true, so subclasses can
     * turn the icon off.
     */
    @Override
    protected void showVideoFlag(String str) {
        int i = -1;
        if (this.singleImageView != null) {
            if (TextUtils.isEmpty(str)) {
                this.singleImageView.setTips(str, -1, getTipsPaddingPx());
                return;
            }
            SingleImageView singleImageView = this.singleImageView;
            if (showPlayIcon()) {
                i = R.string.icon_play;
            }
            singleImageView.setTips(str, i, getTipsPaddingPx());
        }
    }

    protected int getTipsPaddingPx() {
        return this.context.getResources().getDimensionPixelOffset(R.dimen.dp4);
    }
}
