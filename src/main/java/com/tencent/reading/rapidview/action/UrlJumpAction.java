/*
 * Opens a detail screen for the URL in the "url" attribute. It copies the row item from the
 * binder, points the copy's url and linkUrl at the new address, and starts
 * RadIntentBuilder.createDetail with the parsed Uri and the row channel. Working on a copy leaves
 * the bound row item unchanged.
 */
package com.tencent.reading.rapidview.action;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.rapidview.action.ActionFactory;
import com.tencent.rapidview.action.BaseAction;
import com.tencent.rapidview.data.RapidDataBinder;
import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;

import java.util.Map;

import org.w3c.dom.Element;

public class UrlJumpAction extends BaseAction {
    public UrlJumpAction(Element node, Map<String, String> attrs) {
        super(node, attrs);
    }

    @Override
    public boolean run() {
        Var var = this.varMap.get("url");
        if (var == null || var.isNull()) {
            return false;
        }
        String urlString = var.getString();
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        Uri uri = Uri.parse(urlString);
        // Without a binder these values come from a newly made Var rather than from row data.
        Item curItem = (Item) getVar("p-item_info").getObject();
        String channelKey = getVar("p-channel_id").getString();
        Item openItem = copyItem(curItem);
        if (openItem != null) {
            openItem.setUrl(urlString);
            openItem.linkUrl = urlString;
        }
        // Any exception while building or starting the intent is printed and turned into false.
        try {
            RadIntentBuilder.createDetail(getContext(), openItem, uri, channelKey).start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies an Item by writing it into a Parcel and reading it back with Item's class loader, and
     * returns null for null input. setDataPosition(0) rewinds the parcel before the read, and
     * recycle hands it back once the copy exists.
     */
    public static Item copyItem(Item curItem) {
        if (curItem == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(curItem);
        parcel.setDataPosition(0);
        Item openItem = (Item) parcel.readValue(Item.class.getClassLoader());
        parcel.recycle();
        return openItem;
    }

    /**
     * Reads binder variables, unlike the attribute lookup in the other actions; a missing binder
     * yields a new Var instead of null.
     */
    private Var getVar(String key) {
        RapidDataBinder dataBinder = getBinder();
        if (dataBinder == null) {
            return new Var();
        }
        return dataBinder.lookupVar(key);
    }

    public static class Factory implements ActionFactory.ActionCreator {
        @Override
        public BaseAction create(Element element, Map<String, String> map) {
            return new UrlJumpAction(element, map);
        }
    }
}
