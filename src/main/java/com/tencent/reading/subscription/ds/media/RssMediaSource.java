package com.tencent.reading.subscription.ds.media;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssChannelList;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.data.TypedResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Local store of the subscribed media: one per device when nobody is logged in, one per account
 * otherwise (see RssMediaHelper.createMediaStore).
 */
public interface RssMediaSource {

    void onChannelListChanged(RssChannelList result, RssMediaChangeEvent event);

    void onSubOperation(SubOperation op, String version, List<RssCatListItem> items);

    List<RssCatListItem> getSubMediaList();

    List<RssCatListItem> filterSubMedia(Func1<RssCatListItem, Boolean> filter);

    List<String> getSubMediaIds();

    boolean isSubscribed(String realMediaId);

    boolean isMediaSubscribed(RssCatListItem item);

    List<RssCatListItem> getSubscribedMedia();

    int getFollowState(RssCatListItem item);

    boolean hasCurrentUserRecord();

    /**
     * Whether this store belongs to a logged in account.
     */
    boolean isLoggedIn();

    void onLogin();

    void onLogout();

    boolean fillUserInfo(String[] result);

    Observable<TypedResult<RssMediaChangeEvent>> addSubMedia(RssCatListItem item, int eventType, boolean needShowNotice);

    Observable<TypedResult<RssMediaChangeEvent>> removeSubMedia(RssCatListItem item, int eventType, boolean needShowNotice);
}
