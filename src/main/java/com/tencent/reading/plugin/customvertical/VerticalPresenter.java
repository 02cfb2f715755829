/*
 * Drives the non-young vertical cell. It receives parsed data, validates it, forwards it to the
 * view, and turns icon taps into navigation and click reports. attach asks the
 * PresenterAttachListener to load data, and the listener calls back into onModelReceived. The
 * model stored there is the one that later icon clicks read, so clicks act on the most recent
 * response. Navigation uses the weakly held context while it is alive and otherwise falls back to
 * the application.
 */
package com.tencent.reading.plugin.customvertical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter;
import com.tencent.reading.plugin.customvertical.VerticalCellContract.CellViewCallback;
import com.tencent.reading.plugin.customvertical.VerticalCellContract.PresenterAttachListener;
import com.tencent.reading.plugin.customvertical.model.VerticalCellIcon;
import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.search.activity.NewsListActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ItemDetailModelMapper;

import java.lang.ref.WeakReference;
import java.util.Properties;

public class VerticalPresenter implements CellPresenter {
    private PresenterAttachListener attachListener;
    private String channelId;
    private ChannelEventListener channelController;
    /**
     * Starts as an empty model and becomes null after a failed load; while it is null, the click
     * handlers do nothing.
     */
    private VerticalCellModel cellModel = new VerticalCellModel();
    private WeakReference<Context> contextRef;
    private CellViewCallback viewCallback;

    public VerticalPresenter(ChannelEventListener channelEventListener, String str, Context context) {
        this.channelController = channelEventListener;
        this.channelId = str;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Does nothing without a listener, so setAttachListener must be called first.
     */
    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void attach() {
        PresenterAttachListener presenterAttachListener = this.attachListener;
        if (presenterAttachListener != null) {
            presenterAttachListener.attachPresenter(this);
        }
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void setViewCallback(CellViewCallback cellViewCallback) {
        this.viewCallback = cellViewCallback;
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void setAttachListener(PresenterAttachListener presenterAttachListener) {
        this.attachListener = presenterAttachListener;
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void onFirstIconClick() {
        VerticalCellModel verticalCellModel = this.cellModel;
        if (verticalCellModel != null) {
            VerticalCellIcon firstIcon = verticalCellModel.getFirstIcon();
            if (firstIcon != null) {
                handleIconClick(firstIcon);
            }
        }
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void onSecondIconClick() {
        VerticalCellModel verticalCellModel = this.cellModel;
        if (verticalCellModel != null) {
            VerticalCellIcon secondIcon = verticalCellModel.getSecondIcon();
            if (secondIcon != null) {
                handleIconClick(secondIcon);
            }
        }
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void onThirdIconClick() {
        VerticalCellModel verticalCellModel = this.cellModel;
        if (verticalCellModel != null) {
            VerticalCellIcon thirdIcon = verticalCellModel.getThirdIcon();
            if (thirdIcon != null) {
                handleIconClick(thirdIcon);
            }
        }
    }

    /**
     * The icon type selects the target: 1 is a web page, 2 a channel preview, 3 an item detail and
     * 4 a news list. The click is reported for every non-null icon, even when the type is unknown
     * or the target field is missing. For example, type 2 with an empty chlid opens nothing but
     * still reports type 2.
     */
    private void handleIconClick(VerticalCellIcon verticalCellIcon) {
        Item item;
        if (verticalCellIcon == null) {
            return;
        }
        int i = verticalCellIcon.type;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4 && (item = verticalCellIcon.newslist) != null) {
                        openNewsList(item, verticalCellIcon.linkTitle);
                    }
                } else {
                    Item item2 = verticalCellIcon.newslist;
                    if (item2 != null) {
                        openDetailPage(item2);
                    }
                }
            } else {
                String str = verticalCellIcon.chlid;
                if (!StringUtils.isEmpty((CharSequence) str)) {
                    openSpecialChannel(str);
                }
            }
        } else {
            // A missing link title becomes an empty string, which is passed as the page's title
            // extra.
            String str2 = verticalCellIcon.linkTitle;
            if (StringUtils.isEmpty((CharSequence) str2)) {
                str2 = "";
            }
            openWebPage(verticalCellIcon, str2);
        }
        reportCellClick(verticalCellIcon.type);
    }

    /**
     * Opens ChannelPreViewActivity for the given channel id; any throwable is logged and
     * swallowed.
     */
    private void openSpecialChannel(String str) {
        try {
            Intent intent = new Intent();
            intent.putExtra("com.tencent_news_detail_chlid", str);
            intent.setClass(Application.getInstance(), ChannelPreViewActivity.class);
            launchIntent(intent);
        } catch (Throwable th) {
            LogUploader.error("VerticalPresenter", "gotoSpecialChannel", th);
        }
    }

    private void openDetailPage(Item item) {
        try {
            Context context = this.contextRef.get();
            if (context == null) {
                context = AppGlobals.getApplication();
            }
            // The item's special-list ids are joined and sent as lastIds, together with this
            // presenter's channel id.
            Router.buildItemRequest(context, ItemDetailModelMapper.map(item)).put("com.tencent_news_detail_chlid", this.channelId).put("ptype", String.valueOf(item.getPtype())).put("keywords", item.getKeyword()).put("lastIds", joinSpecialItemIds(item)).put("commonParam", item.commonParam).put("com.tencent.reading.detail.id", item.getId()).put("com.tencent.reading.newsdetail", AppConstants.lastValue).start();
        } catch (Throwable th) {
            LogUploader.error("VerticalPresenter", "gotoSpecialChannel", th);
        }
    }

    private void openWebPage(VerticalCellIcon verticalCellIcon, String str) {
        if (verticalCellIcon == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            Item item = new Item();
            item.setUrl(verticalCellIcon.linkUrl);
            item.setArticletype("11");
            bundle.putParcelable("com.tencent.reading.detail", item);
            bundle.putString("url", verticalCellIcon.linkUrl);
            bundle.putString("com.tencent.reading.newsdetail", str);
            bundle.putBoolean("com.tencent.reading.webbrowser.toolbar", true);
            bundle.putBoolean("showtitle", true);
            // The link URL goes both on the synthetic Item and in a separate url extra. The
            // context falls back to the application once the weak one is gone.
            Router.buildRequestFromString(this.contextRef.get() != null ? this.contextRef.get() : AppGlobals.getApplication(), "/detail/web/item").with(bundle).start();
        } catch (Throwable th) {
            LogUploader.error("VerticalPresenter", "startNewsListActivity", th);
        }
    }

    private void openNewsList(Item item, String str) {
        if (item == null) {
            return;
        }
        try {
            String joinSpecialItemIds = joinSpecialItemIds(item);
            Intent intent = new Intent(Application.getInstance(), NewsListActivity.class);
            intent.putExtra("ptype", String.valueOf(item.getPtype()));
            // A null title becomes an empty string, so the keywords extra always holds a string.
            if (str == null) {
                str = "";
            }
            intent.putExtra("keywords", str);
            intent.putExtra("lastIds", joinSpecialItemIds);
            intent.putExtra("commonParam", item.commonParam);
            intent.putExtra("fromSrc", "cellChlidData");
            intent.putExtra("com.tencent_news_detail_chlid", this.channelId);
            // An existing NewsListActivity in the task is reused, and the activities above it are
            // finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent(intent);
        } catch (Throwable th) {
            LogUploader.error("VerticalPresenter", "startNewsListActivity", th);
        }
    }

    /**
     * A live context starts the activity directly; otherwise the application context is used.
     */
    private void launchIntent(Intent intent) {
        Context context;
        if (intent == null) {
            return;
        }
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference != null && (context = weakReference.get()) != null) {
            context.startActivity(intent);
        } else {
            // A new task is required to start an activity from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().startActivity(intent);
        }
    }

    /**
     * For example, three special items with ids a, b and c give "a,b,c", and an empty array gives
     * an empty string.
     */
    private String joinSpecialItemIds(Item item) {
        if (item == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Item[] specialListItems = item.getSpecialListItems();
        if (specialListItems.length > 0) {
            for (int i = 0; i < specialListItems.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(specialListItems[i].getId());
            }
        }
        return sb.toString();
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void onModelReceived(VerticalCellModel verticalCellModel) {
        this.cellModel = verticalCellModel;
        try {
            if (this.cellModel == null) {
                notifyError();
                LogUploader.debug("VerticalPresenter", "onNetDataCallBack. no Data");
            } else if (this.cellModel.isLegal(this.cellModel.getCellType())) {
                CellViewCallback cellViewCallback = this.viewCallback;
                if (cellViewCallback != null) {
                    cellViewCallback.onDataReady(this.cellModel.getCellType(), this.cellModel);
                }
            } else {
                notifyError();
                LogUploader.debug("VerticalPresenter", "onNetDataCallBack. Data inLegal.");
            }
        } catch (Throwable th) {
            LogUploader.error("VerticalPresenter", "dataBackError", th);
            notifyError();
        }
    }

    private void notifyError() {
        CellViewCallback cellViewCallback = this.viewCallback;
        if (cellViewCallback != null) {
            cellViewCallback.onError();
        }
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public String getChannelId() {
        return this.channelId;
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter
    public void detach() {
        this.channelController = null;
    }

    /**
     * The chlid property falls back to an empty string for a null channel id, while the event name
     * appends the id as it is. Any exception from reporting is ignored.
     */
    private void reportCellClick(int i) {
        try {
            Properties instance = new PropertiesSafeWrapper();
            instance.put("type", Integer.valueOf(i));
            instance.put("chlid", this.channelId == null ? "" : this.channelId);
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_normal_cell_click_" + this.channelId, instance);
        } catch (Exception unused) {
        }
    }
}
