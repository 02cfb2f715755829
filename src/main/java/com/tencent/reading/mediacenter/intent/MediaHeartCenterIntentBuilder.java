/*
 * Builds and launches the intent that opens the media center page for a media card. create marks
 * the builder invalid when the card or its channel id is missing. In that case no card extras are
 * written, and setBossRef then returns without launching. createFromNewsDetail adds the
 * news-detail extras. From an Activity it also asks for a result and keeps a callback to run after
 * launch. At launch, a card that carries a mini-app package is sent to MiniAppActivity instead,
 * wrapped in a new Item.
 */
package com.tencent.reading.mediacenter.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.common.intent.builder.ActivityTarget;
import com.tencent.reading.mediacenter.MediaHeartCenterActivity;
import com.tencent.reading.miniapp.MiniAppActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.ui.view.GalleryPhotoPositon;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaHeartCenterIntentBuilder extends ActivityIntentHolder {
    /**
     * Set by create when the card or its channel id is missing; setBossRef then returns without
     * launching.
     */
    private boolean invalid = false;
    /**
     * Run right after the activity starts; only builders made from an Activity context keep it.
     */
    private Runnable onReadyCallback;

    private MediaHeartCenterIntentBuilder(Context context) {
        super(context, MediaHeartCenterActivity.class);
    }

    public static MediaHeartCenterIntentBuilder create(Context context, RssCatListItem item, String from, int initLocatedTabIndex) {
        MediaHeartCenterIntentBuilder mediaHeartCenterIntentBuilder = new MediaHeartCenterIntentBuilder(context);
        if (item == null || TextUtils.isEmpty(item.getChlid())) {
            mediaHeartCenterIntentBuilder.invalid = true;
        } else {
            Intent intent = mediaHeartCenterIntentBuilder.getIntent();
            intent.putExtra("RSS_MEDIA_ITEM", (Parcelable) item);
            intent.putExtra("RSS_MEDIA_OPEN_FROM", from);
            intent.putExtra("rss_media_located_tab", initLocatedTabIndex);
        }
        return mediaHeartCenterIntentBuilder;
    }

    /**
     * An Activity context gets result mode with request code 1987; any other context gets a plain
     * start, and the callback is dropped.
     */
    public static MediaHeartCenterIntentBuilder createFromNewsDetail(Context context, RssCatListItem item, String from, ArrayList<GalleryPhotoPositon> photoPosList, Runnable onReadyCallback) {
        MediaHeartCenterIntentBuilder builder;
        if (context instanceof Activity) {
            builder = createWithRequestCode(context, item, from, -1, 1987);
            builder.onReadyCallback = onReadyCallback;
        } else {
            builder = create(context, item, from, -1);
        }
        Intent intent = builder.getIntent();
        // These extras are added even to an invalid builder, because the validity flag is not
        // checked here.
        intent.putExtra("FROM_NEWS_DETAIL", true);
        intent.putExtra("rss_media_pic_loc", photoPosList);
        return builder;
    }

    @Override
    public void launch() {
        ActivityTarget target = getTarget();
        Intent intent = getIntent();
        // The card is read back from the intent, so a builder that never stored it takes the
        // normal path.
        RssCatListItem mediaItem = (RssCatListItem) intent.getParcelableExtra("RSS_MEDIA_ITEM");
        // Cards backed by a mini-app package are opened in MiniAppActivity instead
        if (mediaItem != null && mediaItem.wxpkg != null && mediaItem.wxpkg.pkg != null) {
            target.targetClass = MiniAppActivity.class;
            // The intent's target class is changed too, so the start goes to the mini-app
            // activity.
            getIntent().setClass(getContext(), target.targetClass);
            Item item = new Item();
            item.card = mediaItem;
            getIntent().putExtra("com.tencent.reading.detail", (Parcelable) item);
        }
        super.launch();
        // The callback runs only after super.launch returns.
        if (this.onReadyCallback != null) {
            this.onReadyCallback.run();
        }
    }

    public static MediaHeartCenterIntentBuilder createWithRequestCode(Context context, RssCatListItem item, String from, int initLocatedTabIndex, int reqCode) {
        MediaHeartCenterIntentBuilder mediaHeartCenterIntentBuilder = create(context, item, from, initLocatedTabIndex);
        // A request code of -1 means no result is wanted, and the builder is returned as create
        // made it.
        if (reqCode == -1) {
            return mediaHeartCenterIntentBuilder;
        }
        mediaHeartCenterIntentBuilder.setResultMode(1);
        mediaHeartCenterIntentBuilder.setRequestCode(reqCode);
        return mediaHeartCenterIntentBuilder;
    }

    public void setBossRef(String area, ElementInfoWrapper element, String... extraKeys) {
        // An invalid builder returns before any extras are written and never launches.
        if (this.invalid) {
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("boss_ref_area", area);
        bundle.putParcelable("boss_ref_element", element);
        HashMap<String, String> extras = new HashMap<>();
        if (extraKeys != null && extraKeys.length > 0) {
            // extras are given as key/value pairs
            int i = 0;
            // Pairs are taken two at a time; for example, a, 1, b stores a=1 and drops the
            // unpaired b. i is even at each check, so the loop is bounded by the length alone.
            while (i % 2 == 0 && i + 1 < extraKeys.length) {
                String key = extraKeys[i];
                i++;
                extras.put(key, extraKeys[i]);
                i++;
            }
        }
        // An empty map is still stored when no extras are given.
        bundle.putSerializable("boss_extras", extras);
        intent.putExtra("boss_bundle", bundle);
        // Launches right after the reference info is stored.
        launch();
    }
}
