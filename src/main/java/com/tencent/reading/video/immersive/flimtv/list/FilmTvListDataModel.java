/*
 * Connects the list screen to a FilmTvPlaylistModel. Initial load and load-more both request
 * through the playlist, and after each response this model copies the playlist's items and page
 * info into its own data. One listener is registered on the playlist, so results of requests
 * started elsewhere also reach the list through DataLoadListener. Its own load-more requests are
 * tagged "FilmTvListDataModel", and the listener skips that tag because loadMore already handles
 * those results. setPlaylist moves the listener to the new playlist, onCleared detaches it, and
 * reloadData is not supported.
 */
package com.tencent.reading.video.immersive.flimtv.list;

import android.text.TextUtils;

import com.tencent.reading.config2.liteconfig.LiteConfigChecks;
import com.tencent.reading.mvp.base.BaseDataModel;
import com.tencent.reading.mvp.base.ModelResult;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.video.immersive.flimtv.FilmTvParams;
import com.tencent.reading.video.immersive.flimtv.data.FilmTvDataListener;
import com.tencent.reading.video.immersive.flimtv.playlist.FilmTvPlaylistModel;
import com.tencent.reading.video.immersive.model.ImmersiveVideoRepository;
import com.tencent.reading.video.immersive.model.ImmersiveVideoResponse;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import rx.Observable;
import rx.functions.Func1;

/**
 * 列表DataModel
 */
public class FilmTvListDataModel extends BaseDataModel implements Cloneable {

    protected FilmTvParams params;

    /**
     * Gets only the results pushed by requests that did not come from this model's loadMore.
     */
    private DataLoadListener listener;

    private FilmTvPlaylistModel playlist;

    /**
     * Kept as one instance so that removeListener finds the same object addListener registered.
     */
    private FilmTvDataListener responseCallback;


    public FilmTvListDataModel(FilmTvParams params){
        LiteConfigChecks.requireNonNull(params);
        this.params = params;
        // Created before rebindCallback so the object added here is the one removed later in
        // setPlaylist and onCleared.
        responseCallback = createResponseCallback();
        playlist = new FilmTvPlaylistModel(params);
        rebindCallback(null,playlist);
    }

    /**
     * The old playlist must be read before the field is swapped so its listener can be removed.
     * Items and page info are then copied, so whatever the playlist loaded meanwhile shows up in
     * this model.
     */
    public synchronized void setPlaylist(FilmTvPlaylistModel playlist){
        LiteConfigChecks.requireNonNull(playlist);
        FilmTvPlaylistModel old = this.playlist;
        rebindCallback(old,playlist);
        this.playlist = playlist;
        updateItems(playlist.getItems());
        setPageInfo(this.playlist.getPageInfo());
    }

    @Override
    public Observable<ModelResult> loadInitial(String refreshType) {
        // Fails before showLoading, so no loading state is shown when there is no network; the
        // error arrives through the Observable.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return Observable.error(new Exception(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg()));
        }
        showLoading();
        Observable<ImmersiveVideoResponse> observable = playlist.loadVideos(params.mItem,"",false);
        return observable.map(new Func1<ImmersiveVideoResponse, ModelResult>() {
            @Override
            public ModelResult call(ImmersiveVideoResponse response) {
                // Items and page info are read from the playlist, not the response, while success
                // and the error message come from the response.
                setPageInfo(playlist.getPageInfo());
                updateItems(playlist.getItems());
                return new ModelResult(response.isSuccess(), response.getErrorMsg(), getData());
            }
        });
    }

    @Override
    public Observable<ModelResult> reloadData(String s) {
        throw new RuntimeException("can not support reloadData");
    }

    @Override
    public Observable<ModelResult> loadMore(String refreshType) {
        // This tag must equal the string the callback compares against, or this model would handle
        // its own results twice.
        return playlist.requestPlaylist("FilmTvListDataModel",params.mItem,"","")
                .map(new Func1<ImmersiveVideoResponse, ModelResult>() {
            @Override
            public ModelResult call(ImmersiveVideoResponse loadResult) {
                return handleResponse(loadResult);
            }
        });
    }

    /**
     * On success, page info comes from the playlist and items from the response's mItemList. On
     * failure or a null response, the data is left as it is and the result is false, with a null
     * message when the response is null.
     */
    private ModelResult handleResponse(ImmersiveVideoResponse loadResult){
        ModelResult result ;
        if(loadResult != null && loadResult.isSuccess()){
            setPageInfo(playlist.getPageInfo());
            updateItems(loadResult.mItemList);
            result = new ModelResult(loadResult.isSuccess(), loadResult.getErrorMsg(), getData());
        }else{
            result = new ModelResult(false, loadResult != null ? loadResult.getErrorMsg() : null, getData());
        }
        return result;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        if(playlist != null){
            // Resets the playlist's page info and detaches the callback, so the playlist no longer
            // calls into this cleared model.
            playlist.resetPageInfo();
            playlist.removeListener(responseCallback);
        }
    }


    /**
     * Returned as the repository type; FilmTvListPresenter.prepare casts it back to
     * FilmTvPlaylistModel.
     */
    public ImmersiveVideoRepository getPlaylistModel(){
        return playlist;
    }

    public String getCategoryId(){
        return params != null? params.categoryId:"";
    }

    public interface DataLoadListener{
        void onDataLoaded(ModelResult result);
    }

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    private void rebindCallback(FilmTvPlaylistModel old, FilmTvPlaylistModel newPlaylist){
        if(responseCallback == null){
            responseCallback = createResponseCallback();
        }
        if(old != null){
            old.removeListener(responseCallback);
        }
        if(newPlaylist != null){
            newPlaylist.addListener(responseCallback);
        }
    }

    public FilmTvDataListener createResponseCallback(){
        return new FilmTvDataListener() {
            @Override
            public void onDataChanged(String msg,ImmersiveVideoResponse response) {
                // 本模型自己发起的请求已在loadMore中处理
                if(TextUtils.equals(msg,"FilmTvListDataModel")){
                    return;
                }
                // Failed or null pushed results are dropped without telling the listener.
                if(response == null || !response.isSuccess()){
                    return;
                }
                // Items and page info are updated even when no listener is set.
                ModelResult result = handleResponse(response);
                if(listener != null){
                    listener.onDataLoaded(result);
                }
            }

            @Override
            public String getKey() {
                return "FilmTvListDataModel";
            }

        };
    }
}
