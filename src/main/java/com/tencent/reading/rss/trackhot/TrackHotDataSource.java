/*
 * Loads a hot-tracking channel from the local source first. If that result lists requestIds, those
 * ids are fetched remotely and that result is used instead; otherwise the local result is passed
 * on. Either way, createResultMapper maps the result. The constructor installs the track-hot
 * remote and local sources in place of the inherited ones.
 */
package com.tencent.reading.rss.trackhot;

import com.tencent.reading.rss.special2.SpecialDataSource;
import com.tencent.reading.rss.special2.SpecialRequestConfig;
import com.tencent.reading.rss.special2.SpecialResult;
import com.tencent.reading.utils.CollectionUtils;

import rx.Observable;
import rx.functions.Func1;

public class TrackHotDataSource extends SpecialDataSource {
    public TrackHotDataSource(SpecialRequestConfig specialRequestConfig) {
        super(specialRequestConfig);
        this.remoteSource = new TrackHotRemoteSource(specialRequestConfig);
        this.localSource = new TrackHotLocalSource(specialRequestConfig);
    }

    @Override
    public Observable<SpecialResult> loadChannel(String str) {
        return this.localSource.loadChannel(str).flatMap(new Func1<SpecialResult, Observable<SpecialResult>>() {
            @Override
            public Observable<SpecialResult> call(SpecialResult specialResult) {
                return fetchRemoteIfNeeded(specialResult);
            }

            public Observable<SpecialResult> fetchRemoteIfNeeded(SpecialResult specialResult) {
                return !CollectionUtils.isEmpty(specialResult.requestIds) ? TrackHotDataSource.this.fetchByIds(specialResult.requestIds) : Observable.just(specialResult);
            }
        }).map(createResultMapper());
    }
}
