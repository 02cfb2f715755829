/*
 * Sizes and crops a screenshot for a share card. computeImageSize scales a design size to a card
 * as wide as the screen minus 50dp. cropBitmap cuts the status bar off the top and keeps at most
 * the requested height.
 */
package com.tencent.reading.miniapp.util;

import android.graphics.Bitmap;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;

public class ShareImageUtil {

    /**
     * 裁切尺寸计算
     */
    public static int[] computeImageSize(int width, int height){
        float finalWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(50);
        int finalHeight = (int) (height * finalWidth / width);
        // Maps the card height back to screen-width pixels, since the screenshot spans the full
        // screen. Example: screen 1080, density 3, and 251x277dp (753x831) give finalWidth 930,
        // finalHeight 831*930/753≈1026 and visible 1026*1080/930≈1191.
        int finalVisibleHeight = (int) (finalHeight / (finalWidth / DisplayUtils.getScreenWidth()));
        return new int[]{finalHeight, finalVisibleHeight};
    }

    public static Bitmap cropBitmap(Bitmap src, int height){
        if(src == null){
            return null;
        }

        try {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            int statusBarOffset = DisplayUtils.getStatusBarHeight(Application.getInstance());

            // A screenshot no taller than the status bar is returned uncropped.
            if(srcHeight > statusBarOffset) {
                // With screenshot height 2000, offset 60 and request 1191, the crop starts at row
                // 60 and keeps 1191 rows.
                height = Math.min(srcHeight - statusBarOffset, height);
                return Bitmap.createBitmap(src, 0, statusBarOffset, srcWidth, height);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Also reached when createBitmap throws, so the caller gets the uncropped screenshot
        // instead of nothing.
        return src;
    }
}
