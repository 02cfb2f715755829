package com.tencent.reading.floatvideoplayer.view.stubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

/**
 * The cover image shown in a video cell before (and in place of) the player.
 */
public class VideoImageView extends AsyncImageView {

    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the view to width x height; with centerCrop the cover fills it and is cropped,
     * otherwise it is fitted inside.
     */
    public void setSize(int width, int height, boolean centerCrop) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        setActualImageScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImage(Item item) {
        setUrl(VideoItemHelper.getCoverUrl(item)).load();
    }
}
