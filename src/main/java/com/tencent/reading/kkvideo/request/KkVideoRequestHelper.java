package com.tencent.reading.kkvideo.request;

import com.tencent.reading.kkvideo.detail.util.DetailHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * Sizes the video lists lay their items out by, which depend on the screen density.
 */
public class KkVideoRequestHelper {

    /**
     * Measures the three-column item size again under the current density, as DetailHelper does
     * when it loads.
     */
    public static void reset() {
        DetailHelper.itemPaddingLeft = Application.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.cy_list_item_padding_left);
        DetailHelper.photoMarginHor = Application.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.channel_list_item_three_photo_marginHor);
        DetailHelper.itemWidth = (DisplayUtils.getScreenWidth() - DetailHelper.itemPaddingLeft * 2
                - DetailHelper.photoMarginHor * 2) / 3;
        DetailHelper.itemHeight = (int) (DetailHelper.itemWidth * DetailHelper.rightImageRatio);
    }
}
