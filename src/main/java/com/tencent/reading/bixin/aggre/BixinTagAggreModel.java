package com.tencent.reading.bixin.aggre;

import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mvp.base.BaseModel;
import com.tencent.reading.mvp.base.ResultData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The videos of one tag, page by page, from the tag channel of the video feed.
 */
public class BixinTagAggreModel extends BaseModel {

    private static final int PAGE_SIZE = 20;

    private final BixinTagAggreParams params;
    private final List<Item> items = new ArrayList<>();
    /** The id of the last video got, while the server has more; empty when it has none. */
    private String tag = "";
    private int page;

    public BixinTagAggreModel(BixinTagAggreParams params) {
        this.params = params;
    }

    /** A copy: the pager is given the whole list after each load, whatever a caller took out of it. */
    @Override
    public List getItems() {
        return new ArrayList<>(items);
    }

    public void setItems(List<Item> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        tag = items.isEmpty() ? "" : items.get(items.size() - 1).getId();
    }

    @Override
    public Observable<ResultData> fetchRefresh(String refreshType) {
        return KkVideoRequestFactory.refreshTagChannel(params.tagInfo, PAGE_SIZE, true, false, params.channelId,
                false, refreshType, 0)
                .map(new Func1<KkVideoRssItemsByRefresh, ResultData>() {
                    @Override
                    public ResultData call(KkVideoRssItemsByRefresh result) {
                        if (result == null || result.newslist == null) {
                            return new ResultData(false, params.channelId);
                        }
                        page = 0;
                        setItems(result.newslist);
                        return new ResultData(true, params.channelId);
                    }
                });
    }

    @Override
    public Observable<ResultData> fetchMore(String tag) {
        return KkVideoRequestFactory.loadMoreTagChannel(params.tagInfo, PAGE_SIZE, false, false, params.channelId,
                false, "", page + 1)
                .map(new Func1<KkVideoRssItemsByLoadMore, ResultData>() {
                    @Override
                    public ResultData call(KkVideoRssItemsByLoadMore result) {
                        if (result == null || result.newslist == null) {
                            return new ResultData(false, params.channelId);
                        }
                        page++;
                        items.addAll(result.newslist);
                        // An empty page means the tag has no more videos.
                        BixinTagAggreModel.this.tag = result.newslist.isEmpty() || items.isEmpty()
                                ? "" : items.get(items.size() - 1).getId();
                        return new ResultData(true, params.channelId);
                    }
                });
    }

    @Override
    public String getTag() {
        return tag;
    }
}
