/*
 * Base for decorators that Mustache calls as lambdas. The constructor keeps the data and looks up
 * the named template in the cache, subclasses fill in the data in decorate, and execute writes the
 * template rendered with that data.
 */
package com.tencent.reading.module.webdetails.decorate;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.tencent.reading.module.webdetails.render.MustacheTemplateCache;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

import java.io.IOException;
import java.io.Writer;

/**
 *
 * 通过TemplateLambda(Mustache的扩展使用方式，Java版本的闭包)的方式对渲染数据进行装饰的模板
 *
 */
public class TemplateLambda implements Mustache.Lambda {

    /**
     * Page side margin in dp, read once when the class loads.
     */
    protected static final int leftRightMargin = DisplayUtils.px2dp(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.news_detail_left_right_margin));

    protected String templateName;
    protected Object data;
    protected Template template;

    public TemplateLambda() {
    }

    /**
     * This constructor does not call decorate. Each subclass calls it at the end of its own
     * constructor, after setting the fields decorate reads.
     */
    public TemplateLambda(String templateName, Object data) {
        this.templateName = templateName;
        this.data = data;
        this.template = MustacheTemplateCache.getInstance().getTemplate(templateName);
    }

    /**
     * 对渲染的数据进行装饰
     */
    protected void decorate() {
    }

    @Override
    public void execute(Template.Fragment fragment, Writer out) throws IOException {
        long start = System.currentTimeMillis();

        // The section fragment is ignored. A missing template writes nothing, and a rendering
        // error is printed and leaves the output unwritten.
        if (template != null) {
            try {
                out.write(template.execute(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
