/*
 * Receives app broadcasts about item counters and list changes and forwards each to the
 * ItemListCallback given at construction, and for some actions to a WebView, an RssSpecialUpdater
 * or a dialog. onReceive tests the intent action against six strings in nested negated ifs: mark
 * number, up count, stick items, list rose, show stick alert and like number; any other action, or
 * a null intent, does nothing. Each handler reads its extras, skips calls on null targets, and
 * catches every Exception and prints it, so a bad extra or failed cast does not crash the
 * receiver.
 */
package com.tencent.reading.system;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.comment.util.JsStringEscaper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.RssSpecialUpdater;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.ui.adapter.ItemListCallback;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;

public class RefreshMarkNumBroadcastReceiver extends BroadcastReceiver {
    private String currentItemId = "";
    ItemListCallback<Item> callback = null;
    private String stickChannelId = "";
    private RssSpecialUpdater specialListener = null;
    private WebView webView = null;

    public RefreshMarkNumBroadcastReceiver(ItemListCallback<Item> itemListCallback) {
        this.callback = itemListCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        // Shared count for the mark and like handlers; stays 0 when refresh_mark_number is absent.
        int i = 0;
        Item item;
        // Read the nesting inside out: the innermost block handles like number, code after each if
        // handles the action that if failed to exclude (show alert, rose, stick, up count in
        // turn), and the final else handles mark number.
        if (intent == null || !"refresh.mark.number.action".equals(intent.getAction())) {
            String stringExtra;
            if (intent == null || !"refresh.up.count.action".equals(intent.getAction())) {
                if (intent == null || !"refresh_stick_item_action".equals(intent.getAction())) {
                    if (intent == null || !"refresh_list_rose_action".equals(intent.getAction())) {
                        if (intent == null || !"show_stick_alert_action".equals(intent.getAction())) {
                            // Missing extras fall back to an empty id and a count of 0, so an
                            // intent carrying only an id still calls updateLikeNumber with count
                            // 0.
                            if (intent != null && "refresh.like.number.action".equals(intent.getAction())) {
                                try {
                                    str = "";
                                    if (intent.hasExtra("refresh_mark_item_id")) {
                                        str = intent.getStringExtra("refresh_mark_item_id");
                                    }
                                    if (intent.hasExtra("refresh_mark_number")) {
                                        i = intent.getIntExtra("refresh_mark_number", 0);
                                    }
                                    if (this.callback != null) {
                                        this.callback.updateLikeNumber(str, (long) i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        // Show stick alert: both extras are required, plus a SplashActivity
                        // context, a non-empty item list and a non-empty channel id equal to
                        // stickChannelId; only then does a confirm dialog appear, and its confirm
                        // listener receives the list and channel id.
                        try {
                            if (intent.hasExtra("refresh_stick_item") && intent.hasExtra("refresh_stick_chlid")) {
                                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("refresh_stick_item");
                                stringExtra = intent.getStringExtra("refresh_stick_chlid");
                                // Building an AlertDialog needs an Activity context, and only a
                                // SplashActivity one is accepted here.
                                if (context != null && (context instanceof SplashActivity) && parcelableArrayListExtra != null && parcelableArrayListExtra.size() > 0) {
                                    if (!StringUtils.isEmpty((CharSequence) stringExtra) && stringExtra.equals(this.stickChannelId)) {
                                        new AlertDialog.Builder(context, R.style.Common_Dialog).setTitle("添加置顶？").setMessage("置顶后可在首页快速找到").setNegativeButton("取消", new StickAlertCancelListener(this)).setPositiveButton("置顶", new StickAlertConfirmListener(this, parcelableArrayListExtra, stringExtra)).show();
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // List rose: both extras are required; the item is read as a Parcelable and
                    // passed on with its channel id.
                    try {
                        if (intent.hasExtra("refresh_list_rose_item") && intent.hasExtra("refresh_list_rose_chlid")) {
                            item = (Item) intent.getParcelableExtra("refresh_list_rose_item");
                            stringExtra = intent.getStringExtra("refresh_list_rose_chlid");
                            if (this.callback != null) {
                                this.callback.updateRoseItem(stringExtra, item);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Stick items: only refresh_stick_type is required; the item list and channel id
                // are read unchecked, so either may reach updateStickItems as null.
                try {
                    if (!intent.hasExtra("refresh_stick_type")) {
                        return;
                    }
                    if (this.callback == null) {
                        return;
                    }
                    // The stick type defaults to 0 when its extra cannot be read as an int.
                    this.callback.updateStickItems(intent.getParcelableArrayListExtra("refresh_stick_item"), intent.getIntExtra("refresh_stick_type", 0), intent.getStringExtra("refresh_stick_chlid"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Up count: the item is read as a Serializable, unlike the Parcelable reads elsewhere,
            // and null is forwarded when the extra is absent.
            try {
                if (intent.hasExtra("refresh_up_count_item")) {
                    item = (Item) intent.getSerializableExtra("refresh_up_count_item");
                } else {
                    item = null;
                }
                if (this.callback != null) {
                    this.callback.updateUpCount(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Mark number: the callback and the special updater are told for any item id, but the
            // open page's WebView is updated only when the id equals currentItemId, webView is set
            // and context is an AbsNewsActivity.
            try {
                String stringExtra = "";
                if (intent.hasExtra("refresh_mark_item_id")) {
                    stringExtra = intent.getStringExtra("refresh_mark_item_id");
                }
                if (intent.hasExtra("refresh_mark_number")) {
                    i = intent.getIntExtra("refresh_mark_number", 0);
                }
                if (!(this.currentItemId == null || !this.currentItemId.equals(stringExtra) || this.webView == null)) {
                    if (context instanceof AbsNewsActivity) {
                        ((AbsNewsActivity) context).getCommentCount();
                        // The same count goes to the page script twice in single quotes, once as
                        // plain digits and once escaped for a JavaScript string literal, e.g. 12
                        // gives updateMarkCount('12','12').
                        this.webView.loadUrl("javascript:tna.updateMarkCount('" + Integer.toString(i) + "','" + JsStringEscaper.escape(String.valueOf(i)) + "')");
                    }
                }
                if (this.callback != null) {
                    // The count is widened to long for the callback, while the special updater
                    // below takes the int.
                    this.callback.updateMarkNumber(stringExtra, (long) i);
                }
                if (this.specialListener != null) {
                    this.specialListener.updateSpecialMarkNumber(stringExtra, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
