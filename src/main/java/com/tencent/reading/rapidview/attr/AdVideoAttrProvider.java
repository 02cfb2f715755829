/*
 * Binds an ad video list cell described by a template to its data. Attribute lookups check this
 * class's own handler map first and then the parent parser. Each bind reads the item, position,
 * convert view, adapter, video listener, card flag and dark-mode hook from the data binder and
 * hands them to the AdVideoHolderView.
 */
package com.tencent.reading.rapidview.attr;

import android.view.View;

import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.BaseViewParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.ui.AdVideoHolderView;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rapidview.container.DarkModeInterface;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.ui.view.ListVideoHolderView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

public class AdVideoAttrProvider extends BaseViewParser {

    /**
     * Shared by every instance; getHandler looks here before falling back to the parent parser.
     */
    private static Map<String, ViewParser.AttributeHandler> handlers = new ConcurrentHashMap<>();

    private Subscription subscription;
    /**
     * Holds the item from the most recent bind and is replaced on every onBind.
     */
    private Item item;

    @Override
    protected ViewParser.AttrSetter getHandler(String name, IRapidView rapidView) {
        // A null name or view gets no setter at all, not even the parent's handler.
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
        // The lifecycle binding is made once per provider instance, and later binds reuse the same
        // subscription.
        if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        // Each "p-" variable must be present in the data binder with the type it is cast to, and
        // the template view must be an AdVideoHolderView or this cast throws.
        AdVideoHolderView view = (AdVideoHolderView) rapidView.getView();
        this.item = (Item) dataBinder.lookupVar("p-item_info").getObject();
        int position = dataBinder.lookupVar("p-position").getInt();
        View convertView = (View) dataBinder.lookupVar("p-convertview").getObject();

        // Communicator, listener and card flag are set ahead of bindItem, so they are already in
        // place when bindItem runs.
        view.setCommunicator((ListAdapterBase) dataBinder.lookupVar("p-communicator").getObject());
        view.setVideoHolderViewListener((ListVideoHolderView.VideoHolderViewListener) dataBinder.lookupVar("p-videoholderviewlistener").getObject());
        view.setIsOuterCard(dataBinder.lookupVar("p-is_outer_card").getBoolean());
        view.bindItem(this.item, position, convertView);

        // The dark-mode hook is applied last, after the item has been bound.
        DarkModeInterface darkModeInterface = (DarkModeInterface) dataBinder.lookupVar("p-dark_mode_interface").getObject();
        view.setDarkModeInterface(darkModeInterface);

    }

}
