/*
 * Scales a width and height while keeping their aspect ratio, and returns the result as a
 * CellBadgeView built from the new width and height.
 */
package com.tencent.reading.rss.feedlist.view;

public class ImageSizeUtils {
    /**
     * 按比例缩放尺寸：超过 maxSize 时缩小到 maxSize 以内，宽高都小于 minSize 时放大到 minSize
     */
    public static CellBadgeView computeFitSize(int maxSize, int minSize, int width, int height) {
        int destWidth, destHeight;

        // Example: maxSize 200, 400x100. Width is the larger side, so width becomes 200 and height
        // becomes 100/400*200 = 50.
        if (height > maxSize || width > maxSize) {
            if (height >= width) {
                destHeight = maxSize;
                destWidth = (int) ((1.0 * width) / height * maxSize);
            } else {
                destWidth = maxSize;
                destHeight = (int) ((1.0 * height) / width * maxSize);
            }
        } else if (height < minSize && width < minSize) {
            if (height >= width) {
                destHeight = minSize;
                destWidth = (int) ((1.0 * width) / height * minSize);
            } else {
                destWidth = minSize;
                destHeight = (int) ((1.0 * height) / width * minSize);
            }
        } else {
            destWidth = width;
            destHeight = height;
        }

        return new CellBadgeView(destWidth, destHeight);
    }
}
