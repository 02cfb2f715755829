/*
 * Adapter that shows the weibo list and lets the user delete entries. A delete tap is mapped to
 * the entry under that row, confirmed in a dialog, and sent as a delete request with this adapter
 * as the callback. On success the entry is removed, the list is refreshed, a deletion event is
 * posted, and the empty listener fires when nothing is left. The wrapped list adapter gets the
 * delete flag and listener, and a BrDecorator wraps the binder factory.
 */
package com.tencent.reading.mediacenter.manager.weibo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.pubweibo.pojo.DelWeiboRet;
import com.tencent.reading.report.ItemReportHelper;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.provider.BinderFactory;
import com.tencent.reading.rss.channels.adapters.binder.provider.BrDecorator;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.base.WeiboListAdapter;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * List adapter for weibo entries that can be deleted. It is also the HTTP callback of the delete
 * request; each request carries the entry it deletes.
 */
public class WeiboDeleteAdapter extends ChannelListAdapter implements HttpCallback {
    /**
     * Told when a successful delete leaves the list empty.
     */
    private OnEmptyListener emptyListener;
    /**
     * Defaults to true; the constructor replaces it with the caller's value, and setupInnerAdapter
     * passes it on.
     */
    private boolean allowDelete = true;
    /**
     * Bridges the inner adapter's delete callback to onDeleteClicked.
     */
    private OnDeleteClickListener deleteClickListener = new OnDeleteClickListener() {
        @Override
        public void onDeleteClick(View v) {
            onDeleteClicked(v);
        }
    };

    public WeiboDeleteAdapter(Context context, boolean allowDelete) {
        super(context);
        this.allowDelete = allowDelete;
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    @Override
    protected void setupInnerAdapter() {
        // The casts rely on createInnerAdapter returning a WeiboListAdapter.
        super.setupInnerAdapter();
        ((WeiboListAdapter) innerAdapter).setAllowDelete(allowDelete);
        ((WeiboListAdapter) innerAdapter).setDeleteListener(deleteClickListener);
    }

    @Override
    protected ListAdapterBase createInnerAdapter() {
        return new WeiboListAdapter();
    }

    private void onDeleteClicked(View v) {
        if (v == null || listView == null) {
            return;
        }
        // Turns the list position into an index into items by taking off the header rows. Example:
        // one header and a row at position 3 gives index 2.
        final int position = listView.getPositionForView(v) - listView.getHeaderViewsCount();
        // Taps on header, footer or stale rows fall outside items and are ignored.
        if (position >= items.size() || position < 0) {
            return;
        }
        final Item target = items.get(position);
        // The report is sent when the dialog opens, before the user confirms or cancels.
        ItemReportHelper.reportUserCenterDelete(context);

        Resources resources = listView.getResources();
        CustomCommonDialog dialog = new CustomCommonDialog(listView.getContext()).setTitleText(resources.getString(R.string.user_detail_del_weibo_dialog_title)).setConfirmButton(resources.getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only a warning is shown and no request is sent.
                if (!NetStatusReceiver.isNetworkAvailable()) {
                    TipsToaster.getInstance().showWarning(listView.getContext().getString(R.string.string_http_data_nonet));
                    return;
                }
                // The entry captured when the dialog opened is sent, since the list may have
                // changed; the request carries it so its answer removes that entry.
                if (items.indexOf(target) < 0) {
                    return;
                }
                // The request is sent only after the user confirms.
                requestDelete(target);
            }
        }).setCancelButton(resources.getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();
        // Sizing the window after show makes the dialog full width and as tall as its content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void requestDelete(Item item) {
        HttpRequest request = NewsApiRequests.getInstance().delWeibo(item.getId());
        // The item goes with the request so onHttpRecvOK can find which entry to remove.
        request.setExtraInfo(item);
        TaskExecutor.sendRequest(request, this);
    }


    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        // A return code of 0 means success, -4 has its own message, and any other code shows a
        // generic failure.
        DelWeiboRet delWeiboRet = (DelWeiboRet) obj;
        if ("0".equals(delWeiboRet.getRet())) {
            TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.share_delete_weibo_success_txt));

            // The entry is found by the item carried on the request. If it has already left the
            // list, the success toast still shows but nothing is removed and no event is posted.
            int pos = items != null ? items.indexOf(httpRequest.getExtraInfo()) : -1;
            if (pos >= 0) {
                Item removed = items.remove(pos);
                notifyDataSetChanged();
                // Fires only after the removal that leaves the list empty.
                if (items.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
                // Posts the removed entry's id as a successful deletion for other listeners.
                NewsDeletionEvent event = new NewsDeletionEvent(ReportActions.class, 3);
                event.newsId = removed.getId();
                event.success = true;
                EventBus.getInstance().post(event);
            }
        } else if ("-4".equals(delWeiboRet.getRet())) {
            // The server's message is preferred, with a string resource as fallback when it is
            // empty.
            String msg = StringUtils.isEmpty((CharSequence) delWeiboRet.getMsg()) ? Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_push_unexpired) : delWeiboRet.getMsg();
            TipsToaster.getInstance().showPlain(msg);
        } else {
            TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt));
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        // Transport errors show the same generic failure text as an unknown return code.
        TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.share_delete_weibo_fail_txt));
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {

    }

    @Override
    protected void createBinderFactory() {
        super.createBinderFactory();
        // Wraps whatever the base class created, so the cast requires the base factory to be a
        // BinderFactory.
        binderFactory = new BrDecorator((BinderFactory) binderFactory);
    }

    public interface OnEmptyListener {
        void onEmpty();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view);
    }

}
