/*
 * Loads the flow pictures once, when the class is initialised, and picks one at random for each
 * new flow item.
 */
package com.tencent.reading.rose.view.dynamicview;

import android.graphics.Bitmap;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.readingplus.R;

import java.util.Random;

public class PicUtil {
    public static String TAG = "PicUtil";
    public static Bitmap[] loveBitmaps = new Bitmap[5];
    public static Bitmap[] starBitmaps = new Bitmap[3];
    public static Bitmap[] flowerBitmaps = new Bitmap[2];
    public static Bitmap tutuBitmap;
    public static Bitmap xiongBitmap;

    static {
        // Every bitmap is loaded in the static initializer, so the first use of this class pays
        // for all the loads.
        loveBitmaps[0] = BitmapLoader.load(R.drawable.zhibo_icon_love_001_nor);
        loveBitmaps[1] = BitmapLoader.load(R.drawable.zhibo_icon_love_002_nor);
        loveBitmaps[2] = BitmapLoader.load(R.drawable.zhibo_icon_love_003_nor);
        loveBitmaps[3] = BitmapLoader.load(R.drawable.zhibo_icon_love_004_nor);
        loveBitmaps[4] = BitmapLoader.load(R.drawable.zhibo_icon_love_005_nor);

        starBitmaps[0] = BitmapLoader.load(R.drawable.zhibo_icon_star_001_nor);
        starBitmaps[1] = BitmapLoader.load(R.drawable.zhibo_icon_star_002_nor);
        starBitmaps[2] = BitmapLoader.load(R.drawable.zhibo_icon_star_003_nor);

        flowerBitmaps[0] = BitmapLoader.load(R.drawable.zhibo_icon_hua_001_nor);
        flowerBitmaps[1] = BitmapLoader.load(R.drawable.zhibo_icon_hua_002_nor);

        tutuBitmap = BitmapLoader.load(R.drawable.zhibo_icon_tutu_001_nor);
        xiongBitmap = BitmapLoader.load(R.drawable.zhibo_icon_xiong_001_nor);
    }

    /**
     * Builds a fresh Random on each call. An r from 0 to 99 picks loveBitmaps 70% of the time,
     * starBitmaps 10%, flowerBitmaps 10%, tutuBitmap 5% and xiongBitmap 5%. Inside a group each
     * entry is equally likely, so each love picture comes up 14% of the time.
     */
    public static Bitmap randomBitmap() {
        Random rand = new Random();
        Bitmap b = null;
        int r = rand.nextInt(100);

        if (r < 70) {
            b = loveBitmaps[rand.nextInt(5)];
        } else if (r >= 70 && r < 80) {
            b = starBitmaps[rand.nextInt(3)];
        } else if (r >= 80 && r < 90) {
            b = flowerBitmaps[rand.nextInt(2)];
        } else if (r >= 90 && r < 95) {
            b = tutuBitmap;
        } else {
            b = xiongBitmap;
        }
        return b;
    }
}
