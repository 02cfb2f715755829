/*
 * Configures an ad DownloadButton from a template in two stages. The attribute handlers do not
 * touch the view; they store texts, templates, icon codes and two flags in fields of this parser
 * instance. onBind then reads the item, channel, position, touch listener and outer-card flag from
 * the data binder and attaches extra ad info to the item. It passes the data and flags to the
 * button and builds a DownloadTextProvider from the stored fields and the item's download info.
 * Attribute names not in the map fall back to the text view parser this class extends.
 */
package com.tencent.reading.rapidview.attr;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.download.view.DownloadButton;
import com.tencent.reading.module.rad.download.view.DownloadTextProvider;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class DownloadButtonAttrProvider extends RapidTextView {

    /**
     * Shared across instances and filled once by the static block. The handlers hold no state,
     * because each one writes its value into the parser it is given.
     */
    private static Map<String, ViewParser.AttributeHandler> handlers = new ConcurrentHashMap<>();

    // Handlers are created reflectively, so each one declares a public constructor
    static {
        // A failing newInstance call prints its exception and stops registration of every entry
        // after it.
        try {
            handlers.put("downtxt", DownTxtHandler.class.newInstance());
            handlers.put("installtxt", InstallTxtHandler.class.newInstance());
            handlers.put("opentxt", OpenTxtHandler.class.newInstance());
            handlers.put("progresstpl", ProgressTplHandler.class.newInstance());
            handlers.put("progresshtmltpl", ProgressHtmlTplHandler.class.newInstance());
            handlers.put("downiconcode", DownIconHandler.class.newInstance());
            handlers.put("installiconcode", InstallIconHandler.class.newInstance());
            handlers.put("openiconcode", OpenIconHandler.class.newInstance());
            handlers.put("progressiconcode", ProgressIconHandler.class.newInstance());
            handlers.put("progressanim", ProgressAnimHandler.class.newInstance());
            handlers.put("isdetailpage", IsDetailPageHandler.class.newInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values from template attributes, kept until onBind. Any attribute the template leaves out
     * stays null and is passed to DownloadTextProvider as null.
     */
    private String downText;
    private String installText;
    private String openText;
    private String progressTpl;
    private String progressHtmlTpl;
    private String downIconCode;
    private String installIconCode;
    private String openIconCode;
    private String progressIconCode;
    /**
     * Defaults used when the template does not set progressanim or isdetailpage.
     */
    private boolean supportProgressAnim = true;
    private boolean isDetailPage = false;

    private Subscription subscription;

    @Override
    protected ViewParser.AttrSetter getHandler(String name, IRapidView rapidView) {
        if (rapidView == null || name == null) {
            return null;
        }
        ViewParser.AttributeHandler h = handlers.get(name);
        return h == null ? super.getHandler(name, rapidView) : h;
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        }
        // The lifecycle binding is created once per instance, and later binds reuse it.
        if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        // The view must be a DownloadButton, and p-item_info must hold a non-null Item, because
        // getDownloadInfo is called on it below.
        DownloadButton button = (DownloadButton) rapidView.getView();
        Item item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        String channedId = dataBinder.lookupVar("p-channel_id").getString();
        int position = dataBinder.lookupVar("p-position").getInt();
        AdReportEvents.AdTouchListener touchListener =
                (AdReportEvents.AdTouchListener) dataBinder.lookupVar("p-touch_operation").getObject();

        // Called before setData, so the item handed to the button has already been through
        // attachRadExtraInfo with this position and channel.
        RadUtils.attachRadExtraInfo(item, position, channedId);
        button.setIsOuterCard(dataBinder.lookupVar("p-is_outer_card").getBoolean());
        // These flags come from fields set by attribute handlers, so they reflect the attributes
        // applied before this bind; a value applied later only takes effect on the next bind.
        button.setIsInDetailPage(isDetailPage);
        button.setSupportProgressAnim(supportProgressAnim);
        button.setData(item, channedId, item.getDownloadInfo(), touchListener);

        // A new provider is built on every bind, so changed text fields and a changed item's
        // download info are picked up each time.
        DownloadTextProvider provider = new DownloadTextProvider(downText, installText, openText,
                progressTpl, progressHtmlTpl, downIconCode, installIconCode, openIconCode, progressIconCode,
                item.getDownloadInfo());
        button.setDownloadTextProvider(provider);
    }

    private static class DownTxtHandler implements ViewParser.AttributeHandler {
        public DownTxtHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            // The parser argument is this provider. The view passed as object is ignored, so the
            // value only reaches the button through onBind.
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.downText = value.getString();
        }
    }

    private static class InstallTxtHandler implements ViewParser.AttributeHandler {
        public InstallTxtHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.installText = value.getString();
        }
    }

    private static class OpenTxtHandler implements ViewParser.AttributeHandler {
        public OpenTxtHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.openText = value.getString();
        }
    }

    /**
     * The progresstpl and progresshtmltpl attributes are stored separately and both passed to the
     * provider; this class does not choose between them.
     */
    private static class ProgressTplHandler implements ViewParser.AttributeHandler {
        public ProgressTplHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.progressTpl = value.getString();
        }
    }

    private static class ProgressHtmlTplHandler implements ViewParser.AttributeHandler {
        public ProgressHtmlTplHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.progressHtmlTpl = value.getString();
        }
    }

    /**
     * Icon code attributes are kept as raw strings and are not parsed here.
     */
    private static class DownIconHandler implements ViewParser.AttributeHandler {
        public DownIconHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.downIconCode = value.getString();
        }
    }

    private static class InstallIconHandler implements ViewParser.AttributeHandler {
        public InstallIconHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.installIconCode = value.getString();
        }
    }

    private static class OpenIconHandler implements ViewParser.AttributeHandler {
        public OpenIconHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.openIconCode = value.getString();
        }
    }

    private static class ProgressIconHandler implements ViewParser.AttributeHandler {
        public ProgressIconHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.progressIconCode = value.getString();
        }
    }

    /**
     * Reads the attribute as a boolean and replaces the default of true.
     */
    private static class ProgressAnimHandler implements ViewParser.AttributeHandler {
        public ProgressAnimHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.supportProgressAnim = value.getBoolean();
        }
    }

    /**
     * Reads the attribute as a boolean and replaces the default of false.
     */
    private static class IsDetailPageHandler implements ViewParser.AttributeHandler {
        public IsDetailPageHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            DownloadButtonAttrProvider provider = (DownloadButtonAttrProvider) parser;
            provider.isDetailPage = value.getBoolean();
        }
    }

}
