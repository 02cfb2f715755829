/*
 * Requests template skin files from the server as an Rx Observable. Each subscription lists the
 * local files, tagging primary ones 1 and secondary ones 2, and builds a request that carries
 * them. It runs the request through TaskExecutor and reports it to RapidReporter. The HTTP
 * callback turns a matching response into one onNext followed by onCompleted, and turns every
 * failure path into onError after reporting it. Unsubscribing cancels the request.
 */
package com.tencent.reading.rapidview.data;

import com.tencent.rapidview.utils.RapidFileManager;
import com.tencent.rapidview.utils.RapidSkinFile;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class RapidDataFetcher {

    /**
     * Protected, so instances come from this package or subclasses; RapidDataManager holds one.
     */
    protected RapidDataFetcher() {
    }

    /**
     * Nothing is sent until subscription, and each subscriber triggers its own request. BUFFER
     * mode holds emitted values until the subscriber asks for them.
     */
    public Observable<RapidViewDataResponse> fetchRapidViewData() {
        return Observable.create(new Action1<Emitter<RapidViewDataResponse>>() {
            @Override
            public void call(final Emitter<RapidViewDataResponse> emitter) {
                // Fixed values. RapidReporter hard-codes the same version number and empty gray
                // code in its other events.
                int rapidViewVer = 16;
                String grayCode = "";
                List<RapidSkinFile> list = collectLocalSkinFiles();
                final HttpRequest rapidViewRequest
                        = NewsApiRequests.getInstance().buildPhotonSkinRequest(rapidViewVer, grayCode, list);
                rapidViewRequest.setShouldCallbackOnCurrentThread(true);
                TaskExecutor.execute(rapidViewRequest, new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest addr, Object data) {
                        // Success requires both the rapid view data list tag and a
                        // RapidViewDataResponse payload. Anything else ends the stream with an
                        // error and sends no success report.
                        if (HttpTagDispatch.HttpTag.GET_RAPIDVIEW_DATA_LIST.equals(addr.getTag())) {
                            if (data != null && data instanceof RapidViewDataResponse) {
                                final RapidViewDataResponse res = (RapidViewDataResponse) data;
                                emitter.onNext(res);
                                reportSuccess(rapidViewVer, grayCode, res);
                                emitter.onCompleted();
                            } else {
                                emitter.onError(new Throwable("no data received"));
                            }
                        } else {
                            emitter.onError(new Throwable("wrong http tag"));
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest addr, HttpCode returnCode, String errMsg) {
                        // The error is reported before onError is emitted. The cancel path reports
                        // code -1 with its own message.
                        reportError(rapidViewVer, grayCode, returnCode.getNativeInt(), errMsg);
                        emitter.onError(new Throwable("onHttpRecvError: " + returnCode + ", " + errMsg));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest addr) {
                        reportError(rapidViewVer, grayCode, -1, "request cancelled.");
                        emitter.onError(new Throwable("onHttpRecvCancelled"));
                    }
                });
                // Logged with the number of local files sent, after the request has been handed to
                // the executor.
                RapidReporter.reportRequest(rapidViewVer, grayCode, list.size());

                // Unsubscribing cancels the in-flight request through the executor.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        TaskExecutor.cancel(rapidViewRequest);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private void reportSuccess(int rapidVer, String grayCode, RapidViewDataResponse res) {
        List<RapidSkinFile> photonSkinFiles = res.photonSkinFiles;
        List<RapidSkinFile> delPhotonSkinFiles = res.delPhotonSkinFiles;
        // Missing lists count as 0. For example, 3 updated files and a null delete list report
        // updateSize 3 and delSize 0.
        int updateSize = photonSkinFiles != null ? photonSkinFiles.size() : 0;
        int delSize = delPhotonSkinFiles != null ? delPhotonSkinFiles.size() : 0;
        RapidReporter.reportRequestResult(rapidVer, grayCode, res.ret, res.info, updateSize, delSize);
    }

    private void reportError(int rapidVer, String grayCode, int errorCode, String errorMsg) {
        RapidReporter.reportRequestError(rapidVer, grayCode, errorCode, errorMsg);
    }

    /**
     * Primary files come first in the result, then secondary ones. Both lists start empty, so
     * loaders that add nothing yield an empty list and a listSize of 0.
     */
    private List<RapidSkinFile> collectLocalSkinFiles() {
        ArrayList<RapidFileManager.FileInfo> list = new ArrayList<>();
        ArrayList<RapidFileManager.FileInfo> delList = new ArrayList<>();
        List<RapidSkinFile> result = new ArrayList<>();
        RapidFileManager.getInstance().loadPrimaryFiles(list);
        RapidFileManager.getInstance().loadSecondaryFiles(delList);
        appendSkinFiles(list, result, 1);
        appendSkinFiles(delList, result, 2);
        return result;
    }

    /**
     * Copies the name, MD5 and version of each entry and stamps it with the given type; a null
     * source or target adds nothing.
     */
    private void appendSkinFiles(List<RapidFileManager.FileInfo> src, List<RapidSkinFile> target, int fileType) {
        if (src == null || target == null) {
            return;
        }
        for (RapidFileManager.FileInfo item : src) {
            RapidSkinFile file = new RapidSkinFile();
            file.fileName = item.name;
            file.fileMd5 = item.md5;
            file.fileVer = item.version;
            file.fileType = fileType;
            target.add(file);
        }
    }

}
