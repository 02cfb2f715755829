/*
 * Extends the text row binder with a single thumbnail and with video, gif and image-count badges.
 * findViews sizes the thumbnail once, from the column width and dimension resources. bindData lets
 * the parent bind first and then updates the image and both flags. onScreenWidthChanged repeats
 * the sizing only when the screen width differs from the recorded one.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeLayoutSizes;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

import java.util.List;

public class RelateImageBinder extends RelateNewsTextBinder {
    private TextView gifFlagView;
    private SingleImageView singleImageView;
    private View videoFlagView;
    private View videoMaskView;

    public RelateImageBinder(Context context, int i) {
        super(context, i);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Only the first findViews call on a binder looks up and sizes the image view; later calls
        // keep the existing one.
        if (this.singleImageView == null) {
            this.singleImageView = (SingleImageView) this.itemView.findViewById(R.id.list_item_echelonimage);
            int columnWidth = CascadeLayoutSizes.getColumnWidth();
            SingleImageView singleImageView = this.singleImageView;
            if (singleImageView != null) {
                int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.related_single_image_item_img_corner);
                float f = dimensionPixelSize;
                // The corner dimension is passed four times, along with the column width and the
                // height resource. The same call is repeated in onScreenWidthChanged, so both
                // places must change together.
                this.singleImageView.layoutImageFull(columnWidth, this.context.getResources().getDimensionPixelOffset(R.dimen.related_single_image_item_img_height), f, f, f, f, 1, ScaleType.GOLDEN_SELECTION, false, -1);
            }
        }
        this.videoMaskView = this.itemView.findViewById(R.id.video_mask);
        this.videoFlagView = this.itemView.findViewById(R.id.video_flag);
        this.gifFlagView = (TextView) this.itemView.findViewById(R.id.gif_flag);
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, int i, int i2, View.OnClickListener onClickListener, List<Item> list) {
        super.bindData(item, simpleNewsDetail, i, i2, onClickListener, list);
        // The parent binding runs even for a null item; only the image and the flags are skipped.
        if (item == null) {
            return;
        }
        updateImage(item);
        updateVideoFlag(item);
        updateGifFlag(item);
    }

    @Override
    protected void onScreenWidthChanged() {
        // Example: with 1080 recorded and 2160 now reported, the image is laid out again and 2160
        // is recorded, so later binds at that width skip this. Resources come from the Application
        // instance, so this keeps working after unbind has set context to null.
        if (this.screenWidth != DisplayUtils.getScreenWidth()) {
            if (this.singleImageView != null) {
                int dimensionPixelSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.related_single_image_item_img_corner);
                SingleImageView singleImageView = this.singleImageView;
                int columnWidth = CascadeLayoutSizes.getColumnWidth();
                int dimensionPixelOffset = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.related_single_image_item_img_height);
                float f = dimensionPixelSize;
                singleImageView.layoutImageFull(columnWidth, dimensionPixelOffset, f, f, f, f, 1, ScaleType.GOLDEN_SELECTION, false, -1);
            }
            this.screenWidth = DisplayUtils.getScreenWidth();
        }
    }

    public void updateGifFlag(Item item) {
        if (this.gifFlagView == null) {
            return;
        }
        // The flag shows only when all three conditions hold: hasGif is 1, the network is not
        // Wi-Fi, and picShowType is "8". For example, the same gif item shows the flag on mobile
        // data and hides it on Wi-Fi.
        if (item.getHasGif() != 1 || NetworkState.isWifi() || !"8".equals(item.getPicShowType())) {
            this.gifFlagView.setVisibility(View.GONE);
        } else {
            this.gifFlagView.setVisibility(View.VISIBLE);
        }
    }

    protected void updateVideoFlag(Item item) {
        View view;
        // Both views must exist. The flag and its mask are always shown or hidden together.
        if (this.videoFlagView == null || (view = this.videoMaskView) == null) {
            return;
        }
        if (ChannelItemUtils.isVideoItem(item)) {
            this.videoFlagView.setVisibility(View.VISIBLE);
            this.videoMaskView.setVisibility(View.VISIBLE);
            return;
        }
        this.videoFlagView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    protected void updateImage(Item item) {
        if (this.singleImageView == null) {
            return;
        }
        this.singleImageView.setImage(item);
        // For picShowType "19", the tip is the image count followed by a fixed label, so a count
        // of 3 gives 3 plus that label. Any other type clears the tip.
        if ("19".equals(item.getPicShowType())) {
            String str = item.getImgShowNum() + "图";
            this.singleImageView.setTips(str, R.string.icon_image, 0);
            return;
        }
        this.singleImageView.setTips(null, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_rss_related;
    }
}
