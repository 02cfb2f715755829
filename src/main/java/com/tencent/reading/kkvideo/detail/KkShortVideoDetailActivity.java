package com.tencent.reading.kkvideo.detail;

import android.os.Bundle;

import com.tencent.reading.model.pojo.Item;

/** The detail page of a short video from a list: the video detail fragment for the item. */
public class KkShortVideoDetailActivity extends KkVideoDetailBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Item item = extras.getParcelable(EXTRA_ITEM);
        KkVideoDetailFragment fragment = KkVideoDetailFragment.newInstance(item,
                extras.getInt(EXTRA_IS_COMMENT, 0),
                extras.getString(EXTRA_OPEN_FROM),
                extras.getString(EXTRA_CHANNEL),
                extras.getBoolean(EXTRA_IS_PLAYING, false),
                extras.getString(EXTRA_ALGO),
                extras.getBoolean(EXTRA_LOCATE_COMMENT, false),
                extras.getString(EXTRA_SCHEME_FROM),
                extras.getString(EXTRA_ORIGIN_ARTICLE));
        getSupportFragmentManager().beginTransaction().add(contentId, fragment).commitAllowingStateLoss();
    }
}
