// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the episode list answer: the server's code (0 is success), its message and the JSON.
package com.tencent.qqlive.mediaplayer.episode;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeInfo {
    private String requestVid;
    private int cgiCode;
    private String errMsg;
    private JSONObject data;

    public void setRequestVid(String vid) {
        this.requestVid = vid;
    }

    public String getRequestVid() {
        return requestVid;
    }

    /** Reads the answer; a missing "ret" or broken JSON counts as code -1. */
    public void parseJson(String json) {
        try {
            data = new JSONObject(json);
            cgiCode = data.optInt("ret", -1);
            errMsg = data.optString("msg");
        } catch (JSONException e) {
            cgiCode = -1;
            errMsg = e.getMessage();
        }
    }

    public int getCgiCode() {
        return cgiCode;
    }

    public void setCgiCode(int cgiCode) {
        this.cgiCode = cgiCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public JSONObject getData() {
        return data;
    }
}
