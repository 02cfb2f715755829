/*
 * Fetches episode data for one vid and reports the outcome to an EpisodeCallBack. execute
 * validates the request parameters and checks the network. It then posts the form parameters to a
 * fixed URL, and the two listener fields turn the HTTP result into an EpisodeInfo passed to
 * onSuccess or onFailure. Parameter and network failures are reported straight away with cgi codes
 * -10007 and -10011. A parsed response is placed in FsCache under its vid and removed only after
 * it has been dispatched to a callback that is present and not cancelled.
 */
package com.tencent.qqlive.mediaplayer.episode;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.http.Response;
import com.tencent.qqlive.mediaplayer.http.VolleyError;
import com.tencent.qqlive.mediaplayer.utils.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

public class EpisodeProcess {

    private static final String FILE_NAME = "EpisodeProcess.java";

    private static final String TAG = "Episode";

    private static final String EPISODE_URL = "http://sdkinfo.video.example/getfullscreen";

    /**
     * Both fields are set once in the constructor and either may be null; execute and the
     * listeners check the callback each time.
     */
    private EpisodeRequestParas mEpisodeRequestParas;

    private EpisodeCallBack mEpisodeCallBack;

    public EpisodeProcess(EpisodeRequestParas episodeRequestParas, EpisodeCallBack episodeCallBack) {
        mEpisodeRequestParas = episodeRequestParas;
        mEpisodeCallBack = episodeCallBack;
    }

    /**
     * Valid means non-null with a non-empty vid; cid, lid and pid are not checked and are sent as
     * they are.
     */
    private boolean isValidate(EpisodeRequestParas episodeRequestParas) {
        if (episodeRequestParas == null) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "[episode] EpisodeRequestParas is null");
            return false;
        }

        if (TextUtils.isEmpty(episodeRequestParas.getVid())) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "[episode] EpisodeRequestParas's vid is empty");
            return false;
        }

        return true;
    }

    public void execute() {
        if (!isValidate(mEpisodeRequestParas)) {
            // Invalid parameters are reported synchronously, on the caller's thread, with cgi code
            // -10007 and no request is made.
            if (mEpisodeCallBack != null) {
                EpisodeInfo episodeInfo = new EpisodeInfo();
                episodeInfo.setCgiCode(-10007);
                episodeInfo.setErrMsg("episodeRequestParas is illegal");
                mEpisodeCallBack.onFailure(episodeInfo);
            }
            return;
        }

        // With a null callback no request is sent at all, since no one would receive the result.
        if (mEpisodeCallBack != null) {
            if (VcSystemInfo
                    .isNetworkAvailable(TencentVideo.getApplicationContext())) {
                // The post is asynchronous; its result arrives later through mHttpResponseHandler
                // or mHttpErrorResponseHandler.
                HttpUtils.post(getRequestUrl(), getQueryParams(), mHttpResponseHandler,
                        mHttpErrorResponseHandler);
            } else {
                EpisodeInfo episodeInfo = new EpisodeInfo();
                episodeInfo.setCgiCode(-10011);
                episodeInfo.setErrMsg("network is uncavailable");
                mEpisodeCallBack.onFailure(episodeInfo);
            }

        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[episode] mEpisodeCallBack is null ");
        }

    }

    /**
     * Builds the five form fields from the request parameters; dataSelector is sent in its string
     * form.
     */
    private RequestParams getQueryParams() {
        RequestParams params = new RequestParams();

        params.put("vid", mEpisodeRequestParas.getVid());
        params.put("dataSelector", mEpisodeRequestParas.getDataSelectorInString());
        params.put("cid", mEpisodeRequestParas.getCid());
        params.put("lid", mEpisodeRequestParas.getLid());
        params.put("pid", mEpisodeRequestParas.getPid());
        return params;
    }

    /**
     * Static, so the endpoint can be read without creating an instance.
     */
    public static String getRequestUrl() {
        return EPISODE_URL;
    }

    private Response.Listener<String> mHttpResponseHandler = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            // The response body alone decides success: parseJson fills in the cgi code that is
            // checked below.
            EpisodeInfo fsinfo = new EpisodeInfo();
            fsinfo.setRequestVid(mEpisodeRequestParas.getVid());
            fsinfo.parseJson(response);

            // The result is cached before the callback checks, so it stays in FsCache when the
            // callback is null or cancelled.
            FsCache.getInstance().put(mEpisodeRequestParas.getVid(), fsinfo);
            if (mEpisodeCallBack == null) {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "episode callback is null");
                return;
            }

            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "episode callback is canceled: " + mEpisodeCallBack.isCancelled());

            if (mEpisodeCallBack.isCancelled()) {
                return;
            }

            // A parsed cgi code of 0 goes to onSuccess; any other value, such as a server error
            // code, goes to onFailure with the same EpisodeInfo.
            if (fsinfo.getCgiCode() == 0) {
                mEpisodeCallBack.onSuccess(fsinfo);
            } else {
                mEpisodeCallBack.onFailure(fsinfo);
            }
            FsCache.getInstance().remove(mEpisodeRequestParas.getVid());
        }

    };

    private Response.ErrorListener mHttpErrorResponseHandler = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (mEpisodeCallBack == null) {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "episode callback is null");
                return;
            }

            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[episode] callback canceled: " + mEpisodeCallBack.isCancelled());

            if (mEpisodeCallBack.isCancelled()) {
                return;
            }

            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[episode] return = " + error.toString());
            // Transport errors get a cgi code mapped by ErrorCodeUtil from the error and use the
            // error's text as the message; nothing is cached on this path.
            int cgicode = ErrorCodeUtil.getErrCodeByThrowable(error);
            String msg = error.toString();
            EpisodeInfo episodeInfo = new EpisodeInfo();
            episodeInfo.setCgiCode(cgicode);
            episodeInfo.setErrMsg(msg);
            mEpisodeCallBack.onFailure(episodeInfo);

        }
    };

}
