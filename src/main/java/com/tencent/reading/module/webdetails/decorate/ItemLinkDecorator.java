/*
 * Sets an Item's link title, using its show title when non-empty and otherwise its plain title,
 * and an internal link carrying the id passed to the constructor.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.model.pojo.Item;

public class ItemLinkDecorator extends TemplateLambda {

    private String id;

    public ItemLinkDecorator(String templateName, Object data, String id) {
        super(templateName, data);
        this.id = id;
        decorate();
    }

    @Override
    protected void decorate() {
        Item item = (Item) data;
        item.linkTitle = item.getShowTitle() != null && !"".equals(item.getShowTitle()) ? item.getShowTitle() : item.getTitle();
        item.internalLinkUrl = "http://app.example/getContent?id=" + id;
    }
}
