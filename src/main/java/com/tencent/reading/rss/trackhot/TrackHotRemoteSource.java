/*
 * Fetches hot-tracking reports from the server through TrackHotRequest. fetchFromServer sends the
 * request without ids. fetchByIds sends the given ids and converts the report stream with
 * convertResult.
 */
package com.tencent.reading.rss.trackhot;

import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special2.SpecialRequestConfig;
import com.tencent.reading.rss.special2.SpecialRemoteSource;
import com.tencent.reading.rss.special2.SpecialResult;

import java.util.List;

import rx.Observable;

public class TrackHotRemoteSource extends SpecialRemoteSource {
    TrackHotRemoteSource(SpecialRequestConfig specialRequestConfig) {
        super(specialRequestConfig);
    }

    @Override
    protected Observable<SpecialReport> fetchFromServer() {
        return TrackHotRequest.newBuilder().build().toObservable();
    }

    @Override
    public Observable<SpecialResult> fetchByIds(List<String> list) {
        return convertResult(TrackHotRequest.newBuilder().setIds(list).build().toObservable());
    }
}
