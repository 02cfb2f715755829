package com.tencent.vas.adsdk;

import com.tencent.readingplus.R;

/**
 * The app resources the ad SDK's views use, by kind.
 */
public final class AdResources {

    private AdResources() {
    }

    public static final class DimenRes {
        public static final int game_downloadview_card_feeds_playing_left_margin = R.dimen.game_downloadview_card_feeds_playing_left_margin;
        public static final int game_downloadview_card_feeds_playing_bottom_margin = R.dimen.game_downloadview_card_feeds_playing_bottom_margin;
        public static final int game_downloadview_card_landscape_bottom_margin = R.dimen.game_downloadview_card_landscape_bottom_margin;
        public static final int game_downloadview_card_immer_top_margin = R.dimen.game_downloadview_card_immer_top_margin;
        public static final int game_downloadview_card_smamll_video_left_margin = R.dimen.game_downloadview_card_smamll_video_left_margin;
        public static final int game_downloadview_card_smamll_video_bottom_margin = R.dimen.game_downloadview_card_smamll_video_bottom_margin;
    }

    public static final class IdRes {
        public static final int img_background = R.id.img_background;
        public static final int img_left = R.id.img_left;
        public static final int img_right = R.id.img_right;
        public static final int img_super = R.id.img_super;
        public static final int img_placeHolder = R.id.img_placeHolder;
        public static final int layout_left = R.id.layout_left;
        public static final int layout_right = R.id.layout_right;
        public static final int text_left = R.id.text_left;
        public static final int text_right = R.id.text_right;
    }

    public static final class LayoutRes {
        public static final int pk_view_card = R.layout.pk_view_card;
        public static final int super_background_card = R.layout.super_background_card;
    }
}
