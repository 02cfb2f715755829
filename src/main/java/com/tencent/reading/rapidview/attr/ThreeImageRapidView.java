/*
 * Parses a three-image list view. After the parent's attribute pass, it binds the parser to the
 * host's lifecycle once and hands the item bound under "p-item_info" to the view, which sets its
 * three images from it. No keys are registered in its own table, so each key resolves through the
 * parent's setters.
 */
package com.tencent.reading.rapidview.attr;

import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewGroupParser;
import com.tencent.rapidview.parser.ViewParser.AttrSetter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rss.channels.view.ThreeImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class ThreeImageRapidView extends ViewGroupParser {

    private static Map<String, AttrSetter> handlers = new ConcurrentHashMap<>();

    private Subscription subscription;
    private Item item;

    @Override
    protected AttrSetter findSetter(String key, IRapidView iRapidView) {
        if (iRapidView == null || key == null) {
            return null;
        }
        AttrSetter setter = handlers.get(key);
        if (setter == null) {
            setter = super.findSetter(key, iRapidView);
        }

        return setter;
    }

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        } else if (subscription == null) {
            // Bound only on the first pass that finds a view; later passes reuse the stored
            // binding.
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }

        ThreeImageView view = (ThreeImageView) rapidView.getView();
        // The item is read again on each pass and kept in the field before the view is filled.
        item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        view.setThreeImage(item);
    }
}
