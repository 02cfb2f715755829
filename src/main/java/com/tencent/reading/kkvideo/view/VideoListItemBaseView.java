/*
 * Base layout for video list items that holds the bound channel, item and entity, and runs a "like
 * more" recommendation fetch. requestLikeMore checks the item's like-more settings and the
 * recommended caches, then sends one request at a time, guarded by isRequesting. On success it
 * filters the returned items, copies counts from the change info, and maps video entities to
 * items. It then works out an insert position after the current row, inserts the items into the
 * VideoPullRefreshListView, and notifies the adapter about the new visible rows. Empty hook
 * methods let subclasses react to entity maps and to inserted items.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.reading.kkvideo.model.KkVideoLikeMore;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.request.KkVideoRecommendCache;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VideoListItemBaseView extends RelativeLayout {
    protected Channel channel;
    protected String channelId;
    protected Item currentItem;
    protected VideosEntity currentEntity;
    /**
     * Set when a request is sent and cleared in every callback, so overlapping requests from the
     * same view are skipped.
     */
    protected boolean isRequesting = false;
    protected ListView listView;
    /**
     * Volatile because the HTTP callback reads it to drop "121" items once the video has finished.
     */
    protected volatile boolean isFinished;

    public VideoListItemBaseView(Context context) {
        super(context);
    }

    public VideoListItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Reads showLikeMore through the item's video channel; when currentItem is set, that chain is
     * dereferenced without null checks.
     */
    protected boolean hasLikeMore() {
        if (currentItem != null
                && currentItem.getVideo_channel().getVideo().getShowLikeMore() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns 0 when no item is bound.
     */
    protected float getOneMoreRatio() {
        if (currentItem != null) {
            return currentItem.getVideo_channel()
                    .getVideo().getShowLikeMoreCondition().getOneMoreRatio();
        }
        return 0f;
    }

    /**
     * The isFinished parameter shadows the field. The gate and the request flag use the parameter,
     * while the callback reads the field through VideoListItemBaseView.this.
     */
    protected void requestLikeMore(final VideoPullRefreshListView listView, final int position, boolean isFinished, final VideosEntity entity, String rnd) {
        if (!hasLikeMore()) {
            return;
        }

        // Once finished, a request goes out only if the like toggle is open.
        if (isFinished && !currentItem.getVideo_channel().getVideo().getShowLikeMoreCondition().isLikeToggleOpen()) {
            return;
        }

        if (needsRecommend(entity) && !isRequesting) {
            isRequesting = true;

            // Defaults to 0 when the video chain is missing; each inserted item then gets
            // baseFlushNum + 1.
            int flush_num = 0;
            if (currentItem != null && currentItem.getVideo_channel() != null && currentItem.getVideo_channel().getVideo() != null) {
                flush_num = currentItem.getVideo_channel().getVideo().flush_num;
            }
            final int baseFlushNum = flush_num;
            final String refArticleId = ItemTypes.getPlayableId(currentItem);

            KkVideoRequestFactory.requestLikeMore(new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                    isRequesting = false;
                    // The response is used only if this view still holds the same entity object.
                    // isRequesting is cleared either way.
                    if (entity == currentEntity) {
                        // The entity is marked both on itself and in the shared cache, so
                        // needsRecommend returns false for it afterwards.
                        entity.setHasRecommended(true);
                        KkVideoRecommendCache.getInstance().addRecommended(entity.getId());
                        KkVideoLikeMore likeMore = (KkVideoLikeMore) obj;
                        if (likeMore != null && likeMore.getKankaninfo() != null
                                && likeMore.getKankaninfo().getNewslist() != null
                                && likeMore.getKankaninfo().getNewslist().size() > 0) {
                            final VideoFeedPresenter adapter = listView.getVideoAdapter();
                            final List<Item> newsList = likeMore.getKankaninfo().getNewslist();
                            if (newsList != null) {
                                Iterator<Item> iterator = newsList.iterator();
                                while (iterator.hasNext()) {
                                    Item item = iterator.next();
                                    // Removes "121" items that have fewer than 3 special list
                                    // items, and every "121" item once the view has finished.
                                    // Iterator.remove keeps the loop valid while the list shrinks.
                                    if ("121".equals(item.articletype)
                                            && (item.specialListItems == null || item.specialListItems.length < 3)) {
                                        iterator.remove();
                                        LogUploader.error("VideoListItemBaseView", "Video Recommend Data Illegal. " +
                                                "article:" + item.articletype + " specialListItems:" + (item.specialListItems != null ? item.specialListItems.length : "null"));
                                    } else if ("121".equals(item.articletype) && VideoListItemBaseView.this.isFinished) {
                                        iterator.remove();
                                        LogUploader.error("VideoListItemBaseView", "Video had finished. Drop it." +
                                                item.articletype + " specialListItems:" + (item.specialListItems != null ? item.specialListItems.length : "null"));
                                    }
                                }
                            }
                            RssChangeInfo changeInfo = likeMore.getKankaninfo().getChangeInfo();
                            // Holds the entity for each returned item by item id; only items that
                            // are new to the list and have a matching entity are added.
                            final HashMap<String, VideosEntity> videosMap = new HashMap<>(newsList.size());
                            applyChangeInfo(newsList, changeInfo);
                            HashMap<String, VideosEntity> result = buildEntityMap(likeMore.getKankaninfo().getVideos());
                            String vid = "", alginfo = "";
                            int insertPos = 0;
                            Item observerItem = null;

                            for (int i = 0; i < newsList.size(); i++) {
                                Item item = newsList.get(i);
                                // Only the first item sets the insert offset, e.g. "2" gives 2.
                                if (i == 0 && item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                                    insertPos = StringUtils.parseInt(item.getVideo_channel().getVideo().getInsertPos());
                                }

                                if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                                    item.getVideo_channel().getVideo().flush_num = baseFlushNum + 1;
                                    item.getVideo_channel().getVideo().ref_article_id = refArticleId;
                                }

                                // Items that are already in the list are skipped for the entity
                                // map and the observer. The check uses the field listView, not the
                                // parameter.
                                if (item != null && item.video_channel != null && item.video_channel.getVideo() != null && !((VideoPullRefreshListView) VideoListItemBaseView.this.listView).containsItem(item)) {
                                    String itemAlginfo = "";
                                    // Entities are keyed by entity id but looked up by vid, so an
                                    // item matches only when the two are equal.
                                    if (result != null && result.keySet().contains(item.video_channel.getVideo().getVid())) {
                                        VideosEntity newEntity = result.get(item.video_channel.getVideo().getVid());
                                        if (adapter != null && !TextUtils.isEmpty(item.getId())) {
                                            videosMap.put(item.getId(), newEntity);
                                            RealTimeVideoData.applyVideoEntity(newEntity, item, channel != null ? channel.getServerId() : null);
                                        }

                                        itemAlginfo = newEntity.getAlginfo();
                                    }
                                    // The first new item that has video data becomes the observer;
                                    // its vid and alginfo go to onItemsInserted.
                                    if (observerItem == null) {
                                        vid = item.video_channel.getVideo().getVid();
                                        observerItem = item;
                                        alginfo = itemAlginfo;
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.setVideosMap(videosMap);
                            }
                            // Both hooks run before the range check below, so they also fire when
                            // the insert is later skipped.
                            onEntitiesUpdated(videosMap);
                            onEntityMapReady(result);
                            // For example, position 4 with insertPos 2 gives 7; if the adapter
                            // holds only 6 rows, nothing is inserted.
                            int insetPosition = position + 1 + insertPos;
                            int listSize = listView.getVideoAdapter().getCount();
                            LogUploader.debug("VideoListItemBaseView", "pos = " + position + " insertPosition = " + insetPosition + " list size = " + listSize + ", insertCount = " + newsList.size());
                            if (insetPosition > listSize) {
                                LogUploader.debug("VideoListItemBaseView", "insert out of list ignore");
                                return;
                            }

                            Item[] newsItemArray = new Item[newsList.size()];
                            newsList.toArray(newsItemArray);
                            // A positive insertPos updates the items at the offset and notifies
                            // those rows. Zero or a negative value inserts directly and calls
                            // notifyItemsInsertedFrom with the old position.
                            if (insetPosition - position > 1) {
                                listView.updateItems(
                                        insetPosition,
                                        result,
                                        changeInfo,
                                        newsItemArray);
                                notifyItemsInserted(
                                        listView,
                                        insetPosition,
                                        newsList.size());
                            } else {

                                listView.insertItemsAndNotify(
                                        insetPosition,
                                        result,
                                        changeInfo,
                                        newsItemArray);

                                notifyItemsInsertedFrom(listView, insetPosition, newsList.size(), position);
                            }

                            if (observerItem != null) {
                                onItemsInserted(listView, insetPosition, vid, alginfo, observerItem);
                            }
                        }
                    }
                }

                @Override
                public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
                    isRequesting = false;
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpRequest) {
                    isRequesting = false;
                }
            }, currentEntity.getId(), 1, 1, isFinished ? 1 : 0, rnd, channelId, currentItem.getSeq_no(), flush_num, currentItem.getId(), refArticleId);
        }

    }


    /**
     * The default ignores oldPosition; subclasses can override to use it.
     */
    protected void notifyItemsInsertedFrom(VideoPullRefreshListView listView, int position, int size, int oldPosition) {
        notifyItemsInserted(listView, position, size);
    }

    /**
     * True only when the entity exists and neither the shared cache nor the entity marks it as
     * recommended.
     */
    protected boolean needsRecommend(VideosEntity entity) {
        return entity != null
                && !KkVideoRecommendCache.getInstance().isRecommended(entity.getId())
                && !entity.isHasRecommended();
    }

    /**
     * For each item, the like, share and note counts are copied from every sub-id comment entry
     * with the same id; nothing happens when any input is missing or empty.
     */
    protected void applyChangeInfo(List<Item> newsList, RssChangeInfo changeInfo) {
        if (newsList == null || newsList.size() == 0 || changeInfo == null) {
            return;
        }

        ChannelId[] channelIds = changeInfo.getSubIdComments();
        if (channelIds != null && channelIds.length != 0) {
            for (Item item : newsList) {
                if (item == null) {
                    continue;
                }

                for (ChannelId channelId : channelIds) {
                    if (channelId == null || !TextUtils.equals(item.getId(), channelId.id)) {
                        continue;
                    }

                    item.setLikeCount(channelId.getLike_info());
                    item.setShare_count(channelId.getShare_count());
                    item.setNotecount(channelId.getNotecount());
                }
            }
        }
    }

    /**
     * Returns an empty map, not null, when there are no videos. Entities with a null or empty id
     * are skipped, and a later duplicate id overwrites an earlier one.
     */
    protected HashMap<String, VideosEntity> buildEntityMap(List<VideosEntity> videos) {
        HashMap<String, VideosEntity> result = new HashMap<>();

        if (videos == null || videos.size() == 0) {
            return result;
        }

        for (VideosEntity entity : videos) {
            if (entity != null && !StringUtils.isEmpty(entity.getId())) {
                result.put(entity.getId(), entity);
            }
        }

        return result;
    }


    /**
     * For example, position 7 with size 3 reports rows [7, 8, 9]; size 0 reports only row 7.
     * Nothing happens when there is no adapter.
     */
    protected void notifyItemsInserted(VideoPullRefreshListView listView, int position, int size) {
        if (listView != null && listView.getAdapter() != null) {
            ArrayList<Integer> list = new ArrayList<>();
            // 当插入的条数为0时，只处理指定的位置
            if (0 == size) {
                list.add(position);
            } else {
                for (int i = 0; i < size; i++) {
                    list.add(position + i);
                }
            }
            listView.getVideoAdapter().onVisibleItems(list, true, false);
        }
    }


    /**
     * Hook for subclasses, called with the first newly inserted item; it does nothing here.
     */
    protected void onItemsInserted(ListView listView, int position, String vid, String alginfo, Item observerItem) {

    }

    /**
     * Hook that receives the item-id-to-entity map built from the response; it does nothing here.
     */
    protected void onEntitiesUpdated(HashMap<String, VideosEntity> videosMap) {

    }

    /**
     * Hook that receives the entity-id map built from the response videos; it does nothing here.
     */
    protected void onEntityMapReady(HashMap<String, VideosEntity> videosMap) {

    }

    protected void onDetach() {

    }

}
