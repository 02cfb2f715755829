/*
 * Extends the live binder for a match between two teams: it adds team names and logos plus two
 * score or status views. After the base bind, bindRaceInfo uses the state type from the status
 * holder to choose which of the two views to show. For a score state, it fills that view with the
 * home and away scores formatted by the holder.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rose.RoseRaceInfo;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class LiveRaceBinder extends LiveNormalBinder {
    public ImageLoaderView awayLogo;
    public TextView awayName;
    public ImageLoaderView homeLogo;
    public TextView homeName;
    /**
     * Computed lazily as 30dp in pixels and kept for later view creations.
     */
    private int logoHeightOffset;
    private final String defaultStatusText = Application.getInstance().getResources()
            .getString(R.string.rss_item_live_contest_status_default);
    public View[] scoreViews;

    public LiveRaceBinder(Context context) {
        super(context);
        this.scoreViews = new View[2];
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_live_race;
    }

    /**
     * Left empty, so race rows never toggle the play icon.
     */
    @Override
    protected void updateVideoFlag(Item item) {
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 41;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        this.scoreViews[0] = this.itemView.findViewById(R.id.item_live_content_score_eve);
        this.scoreViews[1] = this.itemView.findViewById(R.id.item_live_content_score);
        View view = this.itemView.findViewById(R.id.rss_item_live_contest_team_left);
        this.homeName = (TextView) view.findViewById(R.id.item_live_content_team_name);
        this.homeLogo = (ImageLoaderView) view.findViewById(R.id.item_live_content_team_logo);
        view = this.itemView.findViewById(R.id.rss_item_live_contest_team_right);
        this.awayName = (TextView) view.findViewById(R.id.item_live_content_team_name);
        this.awayLogo = (ImageLoaderView) view.findViewById(R.id.item_live_content_team_logo);
        ViewGroup.LayoutParams lp;
        // On API level 19 and below, the content container height is set to the image height minus
        // 30dp. For example, a 300px image at a density where 30dp is 90px gives a 210px
        // container.
        if (Build.VERSION.SDK_INT <= 19 && this.singleImageView != null) {
            if (this.logoHeightOffset == 0) {
                this.logoHeightOffset = DisplayUtils.dp2px(30);
            }
            ViewGroup container = (ViewGroup) this.itemView.findViewById(R.id.item_live_content_layout);
            if (container != null) {
                lp = container.getLayoutParams();
            } else {
                lp = null;
            }
            if (lp != null) {
                lp.height = this.singleImageView.imageView.getLayoutParams().height - this.logoHeightOffset;
            }
        }
    }

    @Override
    public void bindItem(Item e, int position) {
        super.bindItem(e, position);
        bindRaceInfo(e, position);
    }

    @Override
    protected String shouldShowGodComment(Item e) {
        // A null item gives an empty URL, which bindImage turns into the placeholder.
        if (e == null) {
            return "";
        }
        // Uses the first news-photo thumbnail and falls back to the base cover URL when there is
        // none.
        String imgUrl = RssItemUtils.getFirstOrEmpty(e.getThumbnails_qqnews_photo());
        if (TextUtils.isEmpty(imgUrl)) {
            return super.shouldShowGodComment(e);
        }
        return imgUrl;
    }

    protected void bindRaceInfo(Item e, int position) {
        if (e == null) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("item should not be null in ChannelBinderInLiveRaceMode position = " + position);
            }
            return;
        }
        LiveVideoInfo liveInfo = e.getLive_info();
        e.getArticletype();
        e.getZhibo_vid();
        RoseRaceInfo raceInfo = liveInfo.getRaceInfo();
        RssItemUtils.loadImageIfNotEmpty(this.homeLogo, raceInfo.getHtlogo());
        RssItemUtils.loadImageIfNotEmpty(this.awayLogo, raceInfo.getAtlogo());
        int state = this.liveStatusFormatter.getStateType();
        // State 1 shows scoreViews[1] and hides index 0; any other state hides index 1. State 0,
        // for example, shows scoreViews[0] and hides scoreViews[1].
        int hideScoreState = getScoreViewIndex(state);
        this.scoreViews[state].setVisibility(View.VISIBLE);
        this.scoreViews[hideScoreState].setVisibility(View.GONE);
        if (state == 1) {
            // Missing scores show as "0"; for example, an empty home score and an away score of 2
            // are formatted from {"0", "2"}.
            String scoreText = StringUtils.defaultIfEmpty(raceInfo.getHtscore(), "0");
            String asScore = StringUtils.defaultIfEmpty(raceInfo.getAtscore(), "0");
            ((TextView) this.scoreViews[state]).setText(this.liveStatusFormatter.getDisplayText(new String[]{scoreText, asScore}));
        }
        this.homeName.setText(raceInfo.getHtnick());
        this.awayName.setText(raceInfo.getAtnick());
    }

    private int getScoreViewIndex(int state) {
        return state == 1 ? 0 : 1;
    }
}
