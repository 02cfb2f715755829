/*
 * Forwards its launch extras into a router request for the image gallery path, only on first
 * creation, so a recreated activity with saved state does not start the route again.
 */
package com.tencent.thinker.bizmodule.image;

import android.os.Bundle;

import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;

public class GalleryDetailActivity extends BaseBizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Router.buildRequestFromString(this, "/detail/image/gallery")
                    .withExtras(getIntent().getExtras())
                    .withPath("/detail/image/gallery")
                    .start();
        }
    }
}
