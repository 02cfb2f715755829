/*
 * Only on first creation, builds a router request for /detail/web/music that carries the intent
 * extras and adds a page address for the song named by the songid extra.
 */
package com.tencent.thinker.bizmodule.news.web;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.model.ServerUrls;

public class WebMusicActivity extends BaseBizActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // For songid 42, the added param is ServerUrls.httpReadUrl followed by
            // music?songid=42.
            Router.buildRequestFromString(this, "/detail/web/music")
                    .withExtras(getIntent().getExtras())
                    // The song's page, on the server the app reads from.
                    .addParam("com.tencent.reading.url", ServerUrls.httpReadUrl + "music?songid=" + getIntent().getStringExtra("songid"))
                    .withPath("/detail/web/music")
                    .build();
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
