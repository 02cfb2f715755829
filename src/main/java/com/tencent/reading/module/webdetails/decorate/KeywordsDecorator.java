/*
 * Prepares an article's keyword tags. The constructor runs decorate, which takes the list under
 * "keywordList" in the data map. For each tag it reports an exposure event and sets a display
 * width and a search link, so reporting happens once per tag every time a decorator is built.
 */
package com.tencent.reading.module.webdetails.decorate;

import android.net.Uri;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.Keywords;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 标签模板渲染的闭包对象
 *
 */
public class KeywordsDecorator extends TemplateLambda {

    private Item item;

    public KeywordsDecorator(String templateName, Object data, Item item) {
        super(templateName, data);
        this.item = item;
        decorate();
    }

    @Override
    protected void decorate() {
        HashMap<Object, Object> mapData = (HashMap<Object, Object>) data;
        List<Keywords> keywordList = (List<Keywords>) mapData.get("keywordList");
        decorateKeywords(keywordList, item);
    }

    private void decorateKeywords(List<Keywords> keywordList, Item item) {
        //内外边距
        int leftOutPadding = 24;
        int internalPadding = 20;
        // The width is the screen in dp minus 44 of padding, and each tag may use 90% of it, e.g.
        // 360 gives 316 and then 284.
        int keywordWidth = DisplayUtils.px2dp(DisplayUtils.getScreenWidth()) - leftOutPadding - internalPadding;

        //计算每个标签展示的宽度
        for (Keywords keyword : keywordList) {
            Properties properties = new PropertiesSafeWrapper();
            // With a null item, the article id and type are reported as empty.
            properties.put("articleID", item == null ? "" : item.getId());
            properties.put("article_type", item == null ? "" : item.getArticletype());
            properties.put("tag_name", keyword.getTagname());

            BossReporter.trackEventWithProps(Application.getInstance(), "boss_detail_focus_tag_exposure", properties);
            keyword.maxShowWidth = (int) (obtain90Percent(keywordWidth));
            // The tag name is URI-encoded, while the tag id is inserted as is.
            keyword.tagInternalUrl = String.format("%s?id=%s&name=%s&from=related", "http://app.example/openSearch", keyword.getTagid(), Uri.encode(keyword.getTagname()));
        }
    }

    private double obtain90Percent(int width) {
        return width * 0.9;
    }
}
