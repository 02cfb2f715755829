package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.reading.image.cache.ImagePathUtils;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

/**
 * Makes the picture shared from the image page: the shown picture with the article's title under
 * it, drawn into the share image file. A gif or a picture not yet shown is shared as the
 * original file.
 */
public class DetailImageShareView extends android.widget.FrameLayout {

    private Bitmap shareBitmap;
    private String origImageUrl = "";

    public DetailImageShareView(Context context) {
        super(context);
    }

    public DetailImageShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailImageShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return "ok" when the picture was drawn, "orig" when the original file is to be shared,
     * "error" with no image view
     */
    public String prepareShareImage(Item item, TouchImageView imageView) {
        if (imageView == null) {
            return "error";
        }
        origImageUrl = imageView.getOrigImgUrl() == null ? "" : imageView.getOrigImgUrl();
        Bitmap picture = imageView.getImageBitmap();
        if (picture == null || picture.isRecycled()) {
            return "orig";
        }
        String title = item != null && item.getTitle() != null ? item.getTitle() : "";
        int padding = DisplayUtils.dpToPx(12);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(Math.max(24, picture.getWidth() / 24f));
        int titleHeight = TextUtils.isEmpty(title) ? 0 : (int) (textPaint.getTextSize() + 2 * padding);
        shareBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight() + titleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(picture, 0, 0, null);
        if (titleHeight > 0) {
            String shown = TextUtils.ellipsize(title, new android.text.TextPaint(textPaint),
                    picture.getWidth() - 2 * padding, TextUtils.TruncateAt.END).toString();
            canvas.drawText(shown, padding, picture.getHeight() + padding + textPaint.getTextSize(), textPaint);
        }
        FileUtils.saveBitmap(AppDirs.dooImageFile, shareBitmap, Bitmap.CompressFormat.JPEG, 90);
        return "ok";
    }

    /** The drawn picture is in its file: the bitmap goes. */
    public void onShareReady() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    public String getOkImagePath() {
        return AppDirs.dooImageFile;
    }

    /** The cached file of the original picture. */
    public String getOrigImagePath() {
        return ImagePathUtils.getCachePath(origImageUrl);
    }
}
