/*
 * Fills a CommodityInfo with image sources and a buy link before its template renders. decorate
 * runs from the constructor once buyKey and the resolver are stored.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.model.pojo.CommodityInfo;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.utils.StringUtils;

/**
 * 商品模板渲染的闭包对象
 *
 */
public class CommodityDecorator extends TemplateLambda {

    private String buyKey;
    private ArticleTemplate resolver;

    public CommodityDecorator(String templateName, Object data, String buyKey, ArticleTemplate resolver) {
        super(templateName, data);
        this.buyKey = buyKey;
        this.resolver = resolver;
        decorate();
    }

    @Override
    protected void decorate() {
        CommodityInfo commodityInfo = (CommodityInfo) data;
        String imgId = resolver.nextImageId();
        commodityInfo.imgSrc = resolver.getImageSrc(imgId, commodityInfo.imgUrl);

        // An icon id is drawn only when an icon exists, so each product uses one or two image ids;
        // without an icon the icon source is empty.
        String iconId = "";
        if (!StringUtils.isEmpty(commodityInfo.icon)) {
            iconId = resolver.nextImageId();
            commodityInfo.iconImgSrc = resolver.getImageSrc(iconId, commodityInfo.icon);
        } else {
            commodityInfo.iconImgSrc = "";
        }

        commodityInfo.buyUrl = "http://app.example/openCommodityInfo?key=" + buyKey;
    }
}
