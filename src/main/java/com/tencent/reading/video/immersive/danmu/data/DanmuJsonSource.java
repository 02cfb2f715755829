package com.tencent.reading.video.immersive.danmu.data;

import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONObject;

/** The bullet comments of a video as the server sent them ("dms"), for the parser. */
public class DanmuJsonSource implements IDataSource<JSONObject> {

    private JSONObject json;

    public DanmuJsonSource(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public JSONObject data() {
        return json;
    }

    @Override
    public void release() {
        json = null;
    }
}
