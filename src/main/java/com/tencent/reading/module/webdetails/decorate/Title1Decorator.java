/*
 * Sets the H1 title colour from the detail's "title_h1" entry when it is present and non-empty,
 * and otherwise from a fixed default hex colour. decorate runs from the constructor after detail
 * is stored, and the template renders that HTitleData.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.tencent.reading.model.pojo.HTitleData;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.utils.StringUtils;

/**
 * H1标题模板渲染的闭包对象
 *
 */
public class Title1Decorator extends TemplateLambda {

    private SimpleNewsDetail detail;

    public Title1Decorator(String templateName, Object data, SimpleNewsDetail detail) {
        super(templateName, data);
        this.detail = detail;
        decorate();
    }

    @Override
    protected void decorate() {
        HTitleData HTitle = (HTitleData) data;
        if (detail != null && detail.colors != null && !StringUtils.isEmpty((CharSequence) detail.colors.get("title_h1"))) {
            HTitle.color = detail.colors.get("title_h1");
        } else {
            HTitle.color = "#ea2e2b";
        }
    }
}
