/*
 * Gives a FictionInfo an image source built from one fresh resolver image id and copies its url
 * into openUrl, the two fields the template reads. decorate runs at the end of the constructor,
 * after the resolver is stored.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.model.pojo.FictionInfo;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;

public class FictionDecorator extends TemplateLambda {

    private String key;
    private ArticleTemplate resolver;

    public FictionDecorator(String templateName, Object data, String key, ArticleTemplate resolver) {
        super(templateName, data);
        this.key = key;
        this.resolver = resolver;
        decorate();
    }

    @Override
    protected void decorate() {
        FictionInfo fictionInfo = (FictionInfo) data;

        String imgId = resolver.nextImageId();
        fictionInfo.imgSrc = resolver.getImageSrc(imgId, fictionInfo.getImgUrl());
        fictionInfo.openUrl = fictionInfo.getUrl();
    }
}
