/*
 * Binds an ad LinkButton to the list item it shows. It reuses all the text handling of
 * RapidTextView and registers two keys, "item" and "channel_id", in its own table, which is
 * checked before the parent's. In applyAttributes the text attributes are applied first. Then the
 * item, channel id, position, touch listener and outer-card flag are read from the data binder
 * under "p-" names and handed to the view.
 */
package com.tencent.reading.rapidview.attr;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.download.view.LinkButton;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class RapidLinkButton extends RapidTextView {
	
	private Subscription subscription;

    private static class ItemSetter implements ViewParser.Setter {

        public ItemSetter() {}

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
        }

    }

    private static class ChannelIdSetter implements ViewParser.Setter {

        public ChannelIdSetter() {}

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
        }

    }

    private static Map<String, ViewParser.Setter> handlers;
    static {
        try {
            handlers = new ConcurrentHashMap<String, ViewParser.Setter>();
            // A failure creating one setter skips the later put, leaving that key to the parent
            // lookup.
            handlers.put("item", ItemSetter.class.newInstance());
            handlers.put("channel_id", ChannelIdSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ViewParser.AttrSetter findSetter(String key, IRapidView rapidView) {
        if (rapidView == null || key == null) {
            return null;
        }
        // Keys registered here take priority; any other key goes to RapidTextView's table and from
        // there further up.
        ViewParser.Setter setter = handlers.get(key);
        if (setter != null) {
            return setter;
        } else {
            return super.findSetter(key, rapidView);
        }
    }
    @Override
    protected void applyAttributes() {
        // Runs the text scaling and colour logic of RapidTextView before the button data is set.
        super.applyAttributes();
        if (rapidView == null) {
            return;
        }
        if (rapidView.getView() == null) {
            return;
        }
        // Bound only once per parser instance, so reapplying attributes adds no further lifecycle
        // binding here.
        if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        LinkButton view = (LinkButton) rapidView.getView();
        // These names are read from the data binder on every pass, so the button always gets the
        // values currently bound.
        Var infoVar  = dataBinder.lookupVar("p-item_info");
        Item itemInfo = (Item) infoVar.getObject();
        Var channelVar  = dataBinder.lookupVar("p-channel_id");
        final String channelId = channelVar.getString();
        Var positionVar  = dataBinder.lookupVar("p-position");
        int position = positionVar.getInt();
        Var touchVar  = dataBinder.lookupVar("p-touch_operation");
        AdReportEvents.AdTouchListener touchListener = (AdReportEvents.AdTouchListener) touchVar.getObject();
        // Position, channel id and touch listener go to the view together with the item; the casts
        // above assume the bound values have those types.
        view.setData(itemInfo, position, channelId, touchListener);
        Var outerVar  = dataBinder.lookupVar("p-is_outer_card");
        view.setIsOuterCard(outerVar.getBoolean());
    }
}
