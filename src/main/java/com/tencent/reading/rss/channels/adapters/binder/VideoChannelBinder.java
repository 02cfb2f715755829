/*
 * Binds a video row on top of WeiboOnePicBinder. It shows a video flag sized to the big-image
 * video size and replaces the tips text with the video duration and a play icon. The flag is shown
 * and sized at view creation and resized again after each item change.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class VideoChannelBinder extends WeiboOnePicBinder {
    private static final int ICON_SIZE = (int)Application.getInstance()
            .getResources().getDimension(R.dimen.ds20);

    public IconFont videoFlag;

    public VideoChannelBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        // Fixed section index for this row type, set before each bind.
        sectionIndex = 40;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        videoFlag = (IconFont) itemView.findViewById(R.id.video_flag);
        // The flag view must exist in this layout; it is always visible for this binder.
        videoFlag.setVisibility(View.VISIBLE);
        updateVideoFlag();
    }

    @Override
    public void bindItem(Item item, int adapterPosition) {
        super.bindItem(item, adapterPosition);
    }

    @Override
    protected void updateTips(Item item) {
        String duration = "";
        // Duration is read through video_channel and its video; if either is missing it stays
        // empty.
        PhotoGalleryInfo photoGalleryInfo = item.getVideo_channel();
        if (photoGalleryInfo != null) {
            VideoInfo v = photoGalleryInfo.getVideo();
            if (v != null) {
                duration = v.getDuration();
            }
        }
        // Zero durations in any of the three text forms count as no duration, so the tips view is
        // hidden instead of showing 00:00.
        if (duration.equals("0") || duration.equals("00:00") || duration.equals("00:00:00")) {
            duration = "";
        }
        if ("".equals(duration)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setTextAndIcon(duration, R.string.icon_play);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private void updateVideoFlag() {
        if (videoFlag != null) {
            // 更新视频标记的尺寸
            ViewGroup.LayoutParams lp = videoFlag.getLayoutParams();
            // The flag becomes a bigImageVideoSize square and the glyph gets bigVideoIconSize. The
            // background drawable's bounds are set to the same square so it matches the view.
            if (lp != null) {
                lp.width = ChannelListStyle.bigImageVideoSize;
                lp.height = ChannelListStyle.bigImageVideoSize;
                videoFlag.setLayoutParams(lp);
            }
            videoFlag.setIconSize(ChannelListStyle.bigVideoIconSize);

            videoFlag.getBackground().setBounds(0, 0, ChannelListStyle.bigImageVideoSize, ChannelListStyle.bigImageVideoSize);
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        // The flag size is applied again after each parent rebind.
        updateVideoFlag();;
    }
}
