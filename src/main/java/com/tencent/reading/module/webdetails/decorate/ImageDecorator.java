/*
 * Prepares one article image for its template. After the resolver prepares the image, decorate
 * picks the url to load and registers the image under a fresh id. It then computes the shown size
 * from the screen and skin style and sets the small, media-sized, gif and lazy-load flags on the
 * Image itself.
 */
package com.tencent.reading.module.webdetails.decorate;

import android.text.TextUtils;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 图片模板渲染的闭包对象
 *
 */
public class ImageDecorator extends TemplateLambda {

    private boolean isWifi;
    private String wifiFlag;
    private String photoType;
    private ArticleTemplate resolver;

    public ImageDecorator(String templateName, Object data, boolean isWifi, String wifiFlag, String photoType, ArticleTemplate resolver) {
        super(templateName, data);
        this.isWifi = isWifi;
        this.wifiFlag = wifiFlag;
        this.photoType = photoType;
        this.resolver = resolver;
        decorate();
    }

    @Override
    protected void decorate() {
        Image image = (Image) data;

        resolver.prepareImage(image);

        String url = image.getUrl();
        // On Wi-Fi a non-empty original url wins unless a gif url exists; otherwise a non-empty
        // compressed url replaces the default one.
        if (NetworkState.isWifi() && image.getOrigUrl() != null && image.getOrigUrl().length() > 0 && (image.getGifUrl() == null || image.getGifUrl().length() <= 0)) {
            url = image.getOrigUrl();
        } else if (image.getCompressUrl() != null && image.getCompressUrl().length() > 0) {
            url = image.getCompressUrl();
        }
        //图片索引为该图片为整篇文章的第几张图
        int imgIndex = resolver.imageIndex;
        String imgId = resolver.nextImageId();
        // The image is registered under the same id that goes into imgid and imgSrc.
        resolver.registerImage(imgId, image);

        int finalWidth;
        image.imgid = imgId;
        image.imgSrc = resolver.getImageSrc(imgId, url);
        // image.isWifi comes only from wifiFlag; the isWifi field only takes 18 off the target
        // width below.
        image.isWifi = "1".equals(wifiFlag);

        String picHeight = image.getHeight();
        String picWidth = image.getWidth();

        if (isWifi) {
            finalWidth = Math.round(DisplayUtils.getScreenWidth() / DisplayUtils.getDensity() + 0.5f) - 18;
        } else {
            finalWidth = Math.round(DisplayUtils.getScreenWidth() / DisplayUtils.getDensity() + 0.5f);
        }
        //计算是否展示为上下样式
        int style = SkinManager.getInstance().getInteger(R.integer.detail_image_stype);
        if (style == 1) {
            finalWidth = finalWidth - 2 * leftRightMargin;
            image.isShowWidthMargin = true;
        }

        int showWidth = 0;
        int showHeight = 0;

        int minPx = 80;
        // Widths up to 80 take the full target width with their own height and are centred as
        // small images. A gif this narrow also lands here, since this branch is tested first.
        if (StringUtils.toNumber(picWidth) <= minPx) {
            showWidth = finalWidth;
            showHeight = StringUtils.toInt(picHeight);

            image.isSmallImg = true;
            image.fix_center = true;

        } else if (
                (StringUtils.toNumber(picWidth) > minPx)
                        && (
                        StringUtils.toNumber(picWidth) < (int) (0.7f * finalWidth)
                )
                        || "1".equals(image.isGif)
                || TextUtils.equals("kb_photo_gif", photoType)) {
            // Widths between 80 and 70% of the target, and any wider gif, use 70% width with
            // proportional height, e.g. a target of 361 gives 252, so 200x100 shows as 252x126.
            showWidth = Math.min(finalWidth, (int) (0.7f * finalWidth));
            showHeight = (int) (StringUtils.toNumber(picHeight) * (showWidth / Float.parseFloat(picWidth)));

            image.isMediaImg = true;
            image.fix_center = true;
        } else if (StringUtils.toNumber(picWidth) >= (int) (0.7f * finalWidth)) {
            // Wider images fill the target width, e.g. 800x600 at 361 becomes 361x270.
            showWidth = finalWidth;
            showHeight = (int) (StringUtils.toNumber(picHeight) * (finalWidth / Float.parseFloat(picWidth)));
        }

        image.imgIndex = imgIndex;
        image.showWidth = showWidth;
        image.showHeight = showHeight;
        // Images before index 1 load at once.
        image.needLazyLoad = imgIndex < 1 ? false : true;

        image.isGifPic = ("1").equals(image.isGif);
        image.picDesc = StringUtils.isEmpty(image.desc) ? null : image.desc;
    }
}
