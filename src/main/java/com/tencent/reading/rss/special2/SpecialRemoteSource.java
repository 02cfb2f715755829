package com.tencent.reading.rss.special2;

import com.tencent.reading.model.pojo.SpecialReport;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads a special page's report from the server, whole or by item ids.
 */
public abstract class SpecialRemoteSource {

    protected final SpecialRequestConfig config;

    public SpecialRemoteSource(SpecialRequestConfig config) {
        this.config = config;
    }

    protected abstract Observable<SpecialReport> fetchFromServer();

    public abstract Observable<SpecialResult> fetchByIds(List<String> ids);

    public Observable<SpecialResult> loadChannel(String channelId) {
        return convertResult(fetchFromServer());
    }

    /**
     * A report from the server is complete, so its result asks for no further ids.
     */
    protected Observable<SpecialResult> convertResult(Observable<SpecialReport> reports) {
        return reports.map(new Func1<SpecialReport, SpecialResult>() {
            @Override
            public SpecialResult call(SpecialReport report) {
                return new SpecialResult(report, null);
            }
        });
    }
}
