/*
 * Prepares the views of a live-broadcast card. In onViewCreated it sets the title size from a
 * dimension and finds the cover. The cover is laid out at full screen width with a 202:360 height
 * ratio and golden-selection scaling. Then it looks up the title, tag, time and state views and
 * the divider. Subclasses shape the cover through the isShowVideoIcon and getCoverType hooks,
 * which are read during view creation. Binding the live data to these views is left to subclasses.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.rss.channels.live.ItemActionBar;
import com.tencent.reading.rss.channels.live.ItemStateHolder;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public abstract class LiveItemBinder extends BaseImageItemBinder {
    public ImageLoaderView avatarImage;
    public SingleImageView coverView;
    public TextView titleText;
    protected View dividerView2;
    TextView tagText;
    public TextView extraText;
    public View[] imageViews;
    public ImageLoaderView headerImage;
    protected View videoIcon;
    public TextView timeText;
    public LinearLayout tagLayout;
    public View reserveContainer;
    public IconFontView loadingIcon;
    public IconFontView reserveIcon;
    public TextView coverLayer;
    public TextView subText;
    TextView leftStateText;
    IconFontView tagIcon;
    protected View kingCardTips;
    protected ImageSpan liveTypeIcon;
    public ItemStateHolder<Boolean, String> liveTextFormatter;
    public ItemActionBar liveStatusHelper;

    /**
     * Read only once, in onViewCreated, when the cover is laid out. Changing it later has no
     * effect on an existing view.
     */
    protected boolean isShowVideoIcon() {
        return false;
    }

    /**
     * The default of -1 is passed as the cover type to layoutImageFull. Subclasses return their
     * own type to change the cover.
     */
    protected int getCoverType() {
        return -1;
    }

    public LiveItemBinder(Context context) {
        super(context);
        // Two slots are allocated here, but none of them is filled by this class.
        this.imageViews = new View[2];
    }

    @Override
    protected void onViewCreated() {
        this.titleTextSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.rss_item_live_txt_title);
        this.coverView = (SingleImageView) this.itemView.findViewById(R.id.item_live_img);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Integer math makes the height 202/360 of the width, truncated. For example, a width of
        // 1080 gives 606 and a width of 720 gives 404.
        int i = (screenWidth * 202) / 360;
        // Both hooks run at view creation, before any item is bound, so overrides cannot depend on
        // the item.
        this.coverView.layoutImageFull(screenWidth, i, 0.0f, 0.0f, 0.0f, 0.0f, 1, ScaleType.GOLDEN_SELECTION, isShowVideoIcon(), getCoverType());
        this.titleText = (TextView) this.itemView.findViewById(R.id.item_live_content_title);
        this.tagLayout = (LinearLayout) this.itemView.findViewById(R.id.item_live_type_layout);
        this.timeText = (TextView) this.itemView.findViewById(R.id.item_live_usercount_or_starttime);
        this.reserveContainer = this.itemView.findViewById(R.id.item_live_state_con);
        View view = this.reserveContainer;
        // The state icon and text are looked up only inside reserveContainer. Layouts without it
        // leave both fields unset, so code that binds them has to handle null.
        if (view != null) {
            this.reserveIcon = (IconFontView) view.findViewById(R.id.item_live_state_icon);
            this.coverLayer = (TextView) this.reserveContainer.findViewById(R.id.item_live_state_txt);
        }
        this.leftStateText = (TextView) this.itemView.findViewById(R.id.item_live_state_txt_left);
        this.tagText = (TextView) this.itemView.findViewById(R.id.item_live_kuaibao_exclusive);
        this.tagIcon = (IconFontView) this.itemView.findViewById(R.id.item_live_point);
        this.loadingIcon = (IconFontView) this.itemView.findViewById(R.id.item_live_state_icon_left);
        this.videoIcon = this.itemView.findViewById(R.id.item_live_img_video_icon_layout);
        this.dividerView2 = this.itemView.findViewById(R.id.item_live_divider);
        this.kingCardTips = this.itemView.findViewById(R.id.kingcard_tips_live_video);
    }
}
