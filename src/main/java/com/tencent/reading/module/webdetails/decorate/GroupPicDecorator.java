/*
 * Sizes one picture of a picture group for its template. decorate picks a target width from the
 * screen and skin style, sorts the picture into a size bucket, stores the shown width and height
 * on the GroupPic, and draws an image source from the resolver.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.GroupPic;
import com.tencent.reading.model.pojo.Image;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 组图图片模板的闭包对象，对图片对象进行装饰和修饰
 *
 */
public class GroupPicDecorator extends TemplateLambda {

    //是否为窄图
    private boolean isNarrow;

    private ArticleTemplate resolver;

    public GroupPicDecorator(String templateName, Object data, boolean isNarrow, ArticleTemplate resolver) {
        super(templateName, data);
        this.isNarrow = isNarrow;
        this.resolver = resolver;
        decorate();
    }

    @Override
    protected void decorate() {
        int finalWidth;
        GroupPic groupPic = (GroupPic) data;
        Image pic = groupPic.getPic();
        String picWidth = pic.getWidth();
        String picHeight = pic.getHeight();

        // The target is the screen width in dp rounded, e.g. 1080 px at density 3 gives
        // round(360.5) = 361; narrow layouts take 18 off, giving 343.
        if (isNarrow) {
            finalWidth = Math.round(DisplayUtils.getScreenWidth() / DisplayUtils.getDensity() + 0.5f) - 18;
        } else {
            finalWidth = Math.round(DisplayUtils.getScreenWidth() / DisplayUtils.getDensity() + 0.5f);
        }
        //计算是否展示为上下样式
        int style = SkinManager.getInstance().getInteger(R.integer.detail_image_stype);
        // Skin style 1 takes the page margin off both sides.
        if (style == 1) {
            finalWidth = finalWidth - 2 * leftRightMargin;
            groupPic.isShowWidthMargin = true;
        }

        int showWidth = 0;
        int showHeight = 0;
        int minPx = 40;
        // Widths up to 40 show as 20 by 20. Widths under the target fill it but keep their own
        // height. Wider ones scale down, e.g. 720x480 at 361 becomes 240 high.
        if (StringUtils.toNumber(picWidth) <= minPx) {
            showWidth = 20;
            showHeight = 20;
        } else if ((StringUtils.toNumber(picWidth) > minPx) && (StringUtils.toNumber(picWidth) < finalWidth)) {
            showWidth = finalWidth;
            showHeight = StringUtils.toInt(picHeight);
        } else if (StringUtils.toNumber(picWidth) >= finalWidth) {
            showWidth = finalWidth;
            showHeight = (int) (StringUtils.toNumber(picHeight) * (showWidth / Float.parseFloat(picWidth)));
        }

        groupPic.showWidth = showWidth;
        groupPic.showHeight = showHeight;

        String imgId = resolver.nextImageId();
        groupPic.imgSrc = resolver.getImageSrc(imgId, pic.getUrl());
    }
}
