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

/**
 * Base for live cards that finds its views once in onViewCreated and lays out a full-width cover.
 * Subclasses steer the cover through isShowVideoIcon and getCoverType.
 */
public abstract class LiveItemBinder extends BaseImageItemBinder {
    public ImageLoaderView avatarImage;
    public SingleImageView coverImage;
    public TextView contentTitle;
    protected View dividerView2;
    TextView exclusiveText;
    public TextView extraText;
    public View[] imageViews;
    public ImageLoaderView headerImage;
    protected View videoIconLayout;
    public TextView userCountOrTime;
    public LinearLayout typeLayout;
    public View stateContainer;
    public IconFontView leftStateIcon;
    public IconFontView stateIcon;
    public TextView stateText;
    public TextView subText;
    TextView leftStateText;
    IconFontView pointIcon;
    protected View kingCardTips;
    protected ImageSpan tipsSpan;
    public ItemStateHolder<Boolean, String> stateTipsProvider;
    public ItemActionBar liveActionBar;

    protected boolean isShowVideoIcon() {
        return false;
    }

    protected int getCoverType() {
        return -1;
    }

    public LiveItemBinder(Context context) {
        super(context);
        // Only the size is set here; nothing in this class fills the two slots.
        this.imageViews = new View[2];
    }

    @Override
    protected void onViewCreated() {
        this.titleTextSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.rss_item_live_txt_title);
        this.coverImage = (SingleImageView) this.itemView.findViewById(R.id.item_live_img);
        int screenWidth = DisplayUtils.getScreenWidth();
        // Cover height is 202/360 of the screen width, truncated by integer division; for example,
        // 1080 px wide gives 606 px.
        int i = (screenWidth * 202) / 360;
        this.coverImage.layoutImageFull(screenWidth, i, 0.0f, 0.0f, 0.0f, 0.0f, 1, ScaleType.GOLDEN_SELECTION, isShowVideoIcon(), getCoverType());
        this.contentTitle = (TextView) this.itemView.findViewById(R.id.item_live_content_title);
        this.typeLayout = (LinearLayout) this.itemView.findViewById(R.id.item_live_type_layout);
        this.userCountOrTime = (TextView) this.itemView.findViewById(R.id.item_live_usercount_or_starttime);
        this.stateContainer = this.itemView.findViewById(R.id.item_live_state_con);
        View view = this.stateContainer;
        // The state icon and text are looked up only inside stateContainer. Layouts without it
        // leave both fields unset, so code that binds them has to handle null.
        if (view != null) {
            this.stateIcon = (IconFontView) view.findViewById(R.id.item_live_state_icon);
            this.stateText = (TextView) this.stateContainer.findViewById(R.id.item_live_state_txt);
        }
        this.leftStateText = (TextView) this.itemView.findViewById(R.id.item_live_state_txt_left);
        this.exclusiveText = (TextView) this.itemView.findViewById(R.id.item_live_kuaibao_exclusive);
        this.pointIcon = (IconFontView) this.itemView.findViewById(R.id.item_live_point);
        this.leftStateIcon = (IconFontView) this.itemView.findViewById(R.id.item_live_state_icon_left);
        this.videoIconLayout = this.itemView.findViewById(R.id.item_live_img_video_icon_layout);
        this.dividerView2 = this.itemView.findViewById(R.id.item_live_divider);
        this.kingCardTips = this.itemView.findViewById(R.id.kingcard_tips_live_video);
    }
}
