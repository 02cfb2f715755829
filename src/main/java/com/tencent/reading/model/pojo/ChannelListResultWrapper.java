package com.tencent.reading.model.pojo;

import com.tencent.reading.rss.channels.performance.FetchPerformance;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class ChannelListResultWrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    public String anchorNewsId;
    public String Category;
    public String DataFrom;
    public String direction;
    public String fetchType;
    public String forecasts;
    public List<String> ids;
    public String idsToRemove;
    public String isOver;
    public String jumpToPosition;
    public String liveTopTags;
    public boolean loading;
    public String mFrom;
    public String newlyAddedNewsIdsSize;
    public FetchPerformance performanceBean;
    public String resultCount;
    public boolean resultEmpty;
    public String resultList;
    public String storySubChannels;
    public String tipWords;

    public String getDirection() {
        return StringUtils.nullToEmpty(this.direction);
    }

    public String getFetchType() {
        return StringUtils.nullToEmpty(this.fetchType);
    }

    public String getForecasts() {
        return StringUtils.nullToEmpty(this.forecasts);
    }

    public String getIdsToRemove() {
        return StringUtils.nullToEmpty(this.idsToRemove);
    }

    public String getIsOver() {
        return StringUtils.nullToEmpty(this.isOver);
    }

    public String getJumpToPosition() {
        return StringUtils.nullToEmpty(this.jumpToPosition);
    }

    public String getLiveTopTags() {
        return StringUtils.nullToEmpty(this.liveTopTags);
    }

    public String getNewlyAddedNewsIdsSize() {
        return StringUtils.nullToEmpty(this.newlyAddedNewsIdsSize);
    }

    public String getResultCount() {
        return StringUtils.nullToEmpty(this.resultCount);
    }

    public String getResultList() {
        return StringUtils.nullToEmpty(this.resultList);
    }

    public String getStorySubChannels() {
        return StringUtils.nullToEmpty(this.storySubChannels);
    }

    public String getTipWords() {
        return StringUtils.nullToEmpty(this.tipWords);
    }

    public String getmFrom() {
        return StringUtils.nullToEmpty(this.mFrom);
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isResultEmpty() {
        return this.resultEmpty;
    }

    public void setPerformanceBean(FetchPerformance performanceBean) {
        this.performanceBean = performanceBean;
    }

}
