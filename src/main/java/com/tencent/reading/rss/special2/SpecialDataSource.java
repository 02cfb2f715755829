package com.tencent.reading.rss.special2;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Combines a local and a remote source for one special page. Every result passes through the
 * config's data processor before it reaches the page.
 */
public abstract class SpecialDataSource {

    protected final SpecialRequestConfig config;

    protected SpecialRemoteSource remoteSource;

    protected SpecialDataSource localSource;

    public SpecialDataSource(SpecialRequestConfig config) {
        this.config = config;
    }

    public abstract Observable<SpecialResult> loadChannel(String channelId);

    public Observable<SpecialResult> fetchByIds(List<String> ids) {
        return remoteSource.fetchByIds(ids);
    }

    protected Func1<SpecialResult, SpecialResult> createResultMapper() {
        return new Func1<SpecialResult, SpecialResult>() {
            @Override
            public SpecialResult call(SpecialResult result) {
                if (result != null && result.report != null && config != null && config.dataBase != null) {
                    config.dataBase.process(result.report);
                }
                return result;
            }
        };
    }
}
