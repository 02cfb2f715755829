/*
 * Route selector that chooses the detail screen for a request whose extras carry an Item under
 * "com.tencent.reading.detail". The article type and request flags decide between the short-video
 * detail activity and the immersive video screen. The immersive screen is a fragment when the
 * request came from push with the immersive flag, and an activity otherwise. Requests with no item
 * fall back to the first candidate.
 */
package com.tencent.reading.video.immersive;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.thinker.bizservice.router.components.RouteEntry;
import com.tencent.thinker.bizservice.router.components.RouteGroup;
import com.tencent.thinker.bizservice.router.components.RouteSelector;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.util.List;

public class ImmersiveRouteInterceptor implements RouteSelector {
    @Override
    public RouteEntry select(List<RouteEntry> candidate, RouterRequest request) {
        if (request != null) {
            Bundle bundle = request.getExtras();
            Item item = bundle.getParcelable("com.tencent.reading.detail");
            if (item != null) {
                // Fragment routing needs both push origin and the immersive flag; either one alone
                // gives the activity form.
                boolean isFragment = request.isFromPush() && request.hasImmersiveFlag();
                String aType = item.getArticletype();
                String targetClassName;
                // Explicit jump requests for article types "4" or "37" go straight to the
                // immersive screen, with route type 2 for the fragment and 1 for the activity.
                if (request.getExtras().getBoolean("JUMP_TO_IMMERSIVE") && (TextUtils.equals(aType, "4") || TextUtils.equals(aType, "37"))) {
                    targetClassName = getImmersiveClassName(isFragment);
                    return RouteGroup.findOrCreateRoute(candidate, targetClassName, isFragment ? 2 : 1);
                }
                targetClassName = getShortVideoClassName(isFragment);
                // For short-video requests, only type "406" stays on short-video detail and every
                // other type goes immersive; for other requests, only type "101" goes immersive.
                if (request.isShortVideoRequest()) {
                    targetClassName = TextUtils.equals(aType, "406") ?
                            getShortVideoClassName(isFragment)
                            :
                            getImmersiveClassName(isFragment);
                } else if (TextUtils.equals(aType, "101")) {
                    targetClassName = getImmersiveClassName(isFragment);
                }
                // Type 2 is used only for the immersive fragment. For example, a push request with
                // the flag for a "406" short-video request resolves to the short-video activity
                // and type 1.
                if (!TextUtils.equals(targetClassName, getShortVideoClassName(isFragment)) && isFragment) {
                    return RouteGroup.findOrCreateRoute(candidate, targetClassName, 2);
                } else {
                    return RouteGroup.findOrCreateRoute(candidate, targetClassName, 1);
                }
            }
        }
        // With no request or no item, the first candidate is returned, so the list needs at least
        // one entry.
        return candidate.get(0);
    }

    /**
     * Returns the activity class for either flag value, which is why the comparison in select
     * gives the same result whatever isFragment holds.
     */
    private String getShortVideoClassName(boolean isFragment) {
        return KkShortVideoDetailActivity.class.getName();
    }

    private String getImmersiveClassName(boolean isFragment) {
        return isFragment ? ImmersiveVideoFragment.class.getName() : ImmersiveVideoActivity.class.getName();
    }
}
