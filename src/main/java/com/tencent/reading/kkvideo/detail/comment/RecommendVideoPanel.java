/*
 * Fetches video detail data for the current item in a background task. When the data arrives, it
 * merges the recommended-video list with the news list, passes the data to the detail fragment and
 * calls notifyDataChanged. The merge rebuilds newsIndexMap, which maps each recommended video id
 * to its position in newslist; getItemById reads it, while getVideoEntity and getVideoCount read
 * the pruned recommendation list. currentItem is shared between loadVideoData, the request task
 * and the synchronized merge.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.model.KkVideoDetailData;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.video.CommentVideoHost;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RecommendVideoPanel extends BaseDetailPanel {
    /**
     * Maps a recommended video id to its index in videoDetailData.newslist. It is rebuilt from
     * empty on every merge.
     */
    protected HashMap<String, Integer> newsIndexMap = new HashMap<>();
    protected KkVideoDetailData videoDetailData;

    public RecommendVideoPanel(CommentVideoHost presenter, View fragmentView, Item item, String channelId) {
        super(presenter, fragmentView, item, channelId);
    }

    @Override
    public void setCurrentItem(Item item) {
        this.currentItem = item;
    }

    @Override
    public void onDataReceived(Object data, boolean isCache) {
        // Data of any other type is ignored completely.
        if (data instanceof KkVideoDetailData) {
            this.videoDetailData = (KkVideoDetailData) data;
            // The merge runs before the fragment is told, so the fragment sees the pruned
            // recommendations and the updated titles and images.
            mergeRecommendVideos();
            if (this.detailFragment != null) {
                this.detailFragment.onDataChanged(this.videoDetailData, isCache);
            }
            notifyDataChanged();
        }
    }

    @Override
    public void loadVideoData(Item item, final String articleType, final boolean isCache, final int page_no) {
        // A null item leaves currentItem unchanged and sends no request.
        if (item == null) {
            return;
        }
        this.currentItem = item;
        TaskExecutor.execute(new NamedTask("KkVideoDetailActivity_getNetData") {
            @Override
            public void run() {
                // The cached path differs from the network path only by skipping the timing
                // report.
                if (isCache) {
                    // currentItem is read when the task runs, not when loadVideoData was called,
                    // so a newer call made before this task runs makes the request use the newer
                    // item. This panel is passed as the second argument to execute.
                    TaskExecutor.execute(KkVideoRequestFactory.createDetailRequest(RecommendVideoPanel.this.currentItem.getVideo_channel().getVideo().vid, RecommendVideoPanel.this.currentItem.getId(), RecommendVideoPanel.this.channelId, RecommendVideoPanel.this.currentItem.getArticletype(), RecommendVideoPanel.this.currentItem.getPicShowType(), RecommendVideoPanel.this.currentItem.getSeq_no(), RecommendVideoPanel.this.currentItem.getAlg_version(), ImmersiveVideoUtils.getVideoExtraJson(), articleType, page_no, RecommendVideoPanel.this.currentItem.getSearchStatsParams()), RecommendVideoPanel.this);
                    return;
                }
                long now = System.currentTimeMillis();
                // The request start time is recorded only when the host is a
                // KkVideoDetailBaseActivity that has report page info.
                if (RecommendVideoPanel.this.detailFragment != null && (RecommendVideoPanel.this.detailFragment.getHostActivity() instanceof KkVideoDetailBaseActivity)) {
                    KkVideoDetailBaseActivity activity = (KkVideoDetailBaseActivity) RecommendVideoPanel.this.detailFragment.getHostActivity();
                    if (activity.getReportPageInfo() != null) {
                        activity.getReportPageInfo().reportTime(3, now);
                    }
                }
                TaskExecutor.execute(KkVideoRequestFactory.createDetailRequest(RecommendVideoPanel.this.currentItem.getVideo_channel().getVideo().vid, RecommendVideoPanel.this.currentItem.getId(), RecommendVideoPanel.this.channelId, RecommendVideoPanel.this.currentItem.getArticletype(), RecommendVideoPanel.this.currentItem.getPicShowType(), RecommendVideoPanel.this.currentItem.getSeq_no(), RecommendVideoPanel.this.currentItem.getAlg_version(), ImmersiveVideoUtils.getVideoExtraJson(), articleType, page_no, RecommendVideoPanel.this.currentItem.getSearchStatsParams()), RecommendVideoPanel.this);
            }
        }, 1);
    }

    // Copies titles and images of the recommended videos onto the matching news items,
    // remembers each match's news index and drops recommendations without a match.
    private synchronized void mergeRecommendVideos() {
        // Clearing first ensures matches from earlier data never survive into this merge.
        if (this.newsIndexMap != null) {
            this.newsIndexMap.clear();
        } else {
            this.newsIndexMap = new HashMap<>();
        }
        // The current item's cover images take the detail image unless its isKuaishou equals 1.
        // This line requires currentItem to have a video channel and a video, which it does not
        // null-check.
        if (this.videoDetailData != null && this.videoDetailData.kankaninfo != null && this.videoDetailData.kankaninfo.videoInfo != null && this.currentItem != null && !TextUtils.isEmpty(this.videoDetailData.kankaninfo.videoInfo.getImageurl()) && 1 != this.currentItem.getVideo_channel().getVideo().isKuaishou) {
            this.currentItem.getVideo_channel().getVideo().bigimg = this.videoDetailData.kankaninfo.videoInfo.getImageurl();
            this.currentItem.getVideo_channel().getVideo().img = this.videoDetailData.kankaninfo.videoInfo.getImageurl();
        }
        if (this.videoDetailData != null && this.videoDetailData.kankaninfo != null && this.videoDetailData.kankaninfo.recVideos != null) {
            int rec_count = this.videoDetailData.kankaninfo.recVideos.size();
            ArrayList<Item> news_list = this.videoDetailData.newslist;
            if (news_list != null) {
                int list_count = this.videoDetailData.newslist.size();
                // For each recommendation, newslist is searched linearly for the first item whose
                // vid equals the recommendation's id, costing recommendations × news comparisons.
                for (int i = 0; i < rec_count; i++) {
                    VideosEntity rec_item = this.videoDetailData.kankaninfo.recVideos.get(i);
                    int j = 0;
                    while (true) {
                        if (j >= list_count) {
                            break;
                        }
                        Item item = news_list.get(j);
                        if (item == null || item.getVideo_channel() == null || item.getVideo_channel().getVideo() == null || !TextUtils.equals(item.getVideo_channel().getVideo().getVid(), rec_item.getId())) {
                            j++;
                        } else {
                            // Only non-empty values overwrite the news item's title and images.
                            if (!TextUtils.isEmpty(rec_item.getTitle())) {
                                item.title = rec_item.getTitle();
                            }
                            if (item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null && !TextUtils.isEmpty(rec_item.getImageurl())) {
                                item.getVideo_channel().getVideo().bigimg = rec_item.getImageurl();
                                item.getVideo_channel().getVideo().img = rec_item.getImageurl();
                            }
                            // An existing KkItemInfo is kept; one is built from the
                            // recommendation's alginfo only when it is missing.
                            if (item.getKkItemInfo() == null) {
                                item.setKkItemInfo(new KkItemInfo(rec_item.getAlginfo()));
                            }
                            // Channel fields flow the other way, from the matched news item onto
                            // the recommendation.
                            rec_item.setChlid(item.chlid);
                            rec_item.setChlicon(item.chlicon);
                            rec_item.setChlname(item.chlname);
                            // For example, recommendation ids [a, b, c] against newslist vids [c,
                            // a] give {a: 1, c: 0}, and b is removed below.
                            this.newsIndexMap.put(rec_item.getId(), Integer.valueOf(j));
                            break;
                        }
                    }
                }
            }
            // Unmatched recommendations are removed through the iterator, which avoids
            // ConcurrentModificationException. When newslist is null the map stays empty, so every
            // recommendation is dropped.
            if (this.newsIndexMap != null) {
                Iterator<VideosEntity> rec_list = this.videoDetailData.kankaninfo.recVideos.iterator();
                while (rec_list.hasNext()) {
                    if (!this.newsIndexMap.containsKey(rec_list.next().getId())) {
                        rec_list.remove();
                    }
                }
            }
        }
    }

    @Override
    public int getVideoCount() {
        if (this.videoDetailData == null || this.videoDetailData.kankaninfo == null || this.videoDetailData.kankaninfo.recVideos == null) {
            return 0;
        }
        // Returns the size minus one, so one recommendation gives 0 and an empty list gives -1.
        return this.videoDetailData.kankaninfo.recVideos.size() - 1;
    }

    @Override
    public VideosEntity getVideoEntity(int index) {
        // Returns null when newslist is null, even though only recVideos is read.
        if (this.videoDetailData == null || this.videoDetailData.kankaninfo == null || this.videoDetailData.kankaninfo.recVideos == null || this.videoDetailData.newslist == null) {
            return null;
        }
        // Valid indices run from 0 to size - 1; anything else gives null.
        if (index <= -1 || index >= this.videoDetailData.kankaninfo.recVideos.size()) {
            return null;
        }
        return this.videoDetailData.kankaninfo.recVideos.get(index);
    }

    @Override
    public Item getItemById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (this.newsIndexMap != null && this.newsIndexMap.containsKey(id)) {
            int videoIndex = this.newsIndexMap.get(id).intValue();
            // The stored index is bounds-checked against the current newslist before use.
            if (this.videoDetailData != null && this.videoDetailData.newslist != null && this.videoDetailData.newslist.size() > 0 && videoIndex < this.videoDetailData.newslist.size()) {
                Item item = this.videoDetailData.newslist.get(videoIndex);
                return item;
            }
            return null;
        }
        return null;
    }

    @Override
    public int getIndexById(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        if (this.videoDetailData != null && this.videoDetailData.newslist != null) {
            int length = this.videoDetailData.newslist.size();
            for (int i = 0; i < length; i++) {
                // Unlike getItemById, this method scans newslist directly by
                // VideoItemHelper.getItemId. It therefore also finds items that are not
                // recommendations and returns the first match.
                if (TextUtils.equals(VideoItemHelper.getItemId(this.videoDetailData.newslist.get(i)), id)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
}
