package com.tencent.reading.rss.trackhot;

import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special2.SpecialDataSource;
import com.tencent.reading.rss.special2.SpecialRequestConfig;
import com.tencent.reading.rss.special2.SpecialResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The track-hot report last loaded in this process, by channel. With a kept report the result
 * carries its ids, so the items are fetched again by id; without one the whole report is loaded
 * from the server and kept.
 */
class TrackHotLocalSource extends SpecialDataSource {

    private static final Map<String, SpecialReport> reports = new HashMap<>();

    TrackHotLocalSource(SpecialRequestConfig specialRequestConfig) {
        super(specialRequestConfig);
        this.remoteSource = new TrackHotRemoteSource(specialRequestConfig);
    }

    @Override
    public Observable<SpecialResult> loadChannel(final String channelId) {
        SpecialReport kept;
        synchronized (reports) {
            kept = reports.get(channelId);
        }
        if (kept != null) {
            return Observable.just(new SpecialResult(kept, collectIds(kept)));
        }
        return ((TrackHotRemoteSource) this.remoteSource).fetchFromServer().doOnNext(new Action1<SpecialReport>() {
            @Override
            public void call(SpecialReport report) {
                if (report != null) {
                    synchronized (reports) {
                        reports.put(channelId, report);
                    }
                }
            }
        }).map(new Func1<SpecialReport, SpecialResult>() {
            @Override
            public SpecialResult call(SpecialReport report) {
                return new SpecialResult(report, null);
            }
        });
    }

    private static List<String> collectIds(SpecialReport report) {
        List<String> ids = new ArrayList<>();
        if (report.idlist != null) {
            for (IdsAndItems section : report.idlist) {
                if (section != null && section.ids != null) {
                    for (Id id : section.ids) {
                        if (id != null && id.id != null) {
                            ids.add(id.id);
                        }
                    }
                }
            }
        }
        return ids;
    }
}
