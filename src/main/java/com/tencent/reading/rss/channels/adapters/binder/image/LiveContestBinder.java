/*
 * Binds a live-match list item that shows two teams with their logos and either a pre-match view
 * or a running score. It builds on LiveNormalBinder. Its bindFunctionBar calls the parent first,
 * which picks liveTextFormatter from the item's live status. It then reads that formatter's state
 * type to choose which of the two score views is visible. The left and right team containers use
 * the same child ids, so each team's name and logo are found inside its own container.
 */
package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rose.RoseRaceInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class LiveContestBinder extends LiveNormalBinder {
    /**
     * Pixels removed from the content layout's height on API 19 and below. It is set to 30dp the
     * first time it is needed and reused by later view creations.
     */
    private int coverPaddingTop;
    // [0] before the match, [1] the running score
    private final View[] scoreViews = new View[2];
    private TextView htTeamName;
    private ImageLoaderView htTeamLogo;
    private TextView atTeamName;
    private ImageLoaderView atTeamLogo;
    private final String defaultStatus = Application.getInstance().getResources().getString(R.string.rss_item_live_contest_status_default);

    public LiveContestBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        this.scoreViews[0] = this.itemView.findViewById(R.id.item_live_content_score_eve);
        this.scoreViews[1] = this.itemView.findViewById(R.id.item_live_content_score);
        // Both team containers reuse the same child ids, so these lookups must start from each
        // container rather than from itemView, or both teams would resolve to the same views.
        View findViewById = this.itemView.findViewById(R.id.rss_item_live_contest_team_left);
        this.htTeamName = (TextView) findViewById.findViewById(R.id.item_live_content_team_name);
        this.htTeamLogo = (ImageLoaderView) findViewById.findViewById(R.id.item_live_content_team_logo);
        this.htTeamLogo.skipMemoryCache(true);
        View findViewById2 = this.itemView.findViewById(R.id.rss_item_live_contest_team_right);
        this.atTeamName = (TextView) findViewById2.findViewById(R.id.item_live_content_team_name);
        this.atTeamLogo = (ImageLoaderView) findViewById2.findViewById(R.id.item_live_content_team_logo);
        this.atTeamLogo.skipMemoryCache(true);
        this.titleText = (TextView) this.itemView.findViewById(R.id.item_live_content_title);
        // Applies only on API 19 and below, and only when a cover exists: the content layout takes
        // the cover image's height minus coverPaddingTop. For example, a cover 300 px tall at a
        // density where 30dp is 90 px gives a layout 210 px tall. The cover image's layout params
        // must already hold a fixed height here.
        if (Build.VERSION.SDK_INT <= 19 && this.coverView != null) {
            if (this.coverPaddingTop == 0) {
                this.coverPaddingTop = DisplayUtils.dp(30);
            }
            ViewGroup viewGroup = (ViewGroup) this.itemView.findViewById(R.id.item_live_content_layout);
            ViewGroup.LayoutParams layoutParams = viewGroup != null ? viewGroup.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.height = this.coverView.imageView.getLayoutParams().height - this.coverPaddingTop;
            }
        }
    }

    @Override
    protected void bindFunctionBar(Item item, int i) {
        // The parent must run first because it sets liveStatusHelper and liveTextFormatter for
        // this item, and the score views below depend on them. The parent itself returns early for
        // a null item or a null id.
        super.bindFunctionBar(item, i);
        // A null item throws only in debug builds; in other builds binding simply stops here.
        if (item == null) {
            if (!DisplayUtils.isDebug()) {
                return;
            }
            throw new RuntimeException("item should not be null in ChannelBinderInLiveRaceMode position = " + i);
        }
        LiveVideoInfo live_info = item.getLive_info();
        String articletype = item.getArticletype();
        String zhibo_vid = item.getZhibo_vid();
        // Neither live_info nor its race info is null-checked, so a contest item must carry both.
        RoseRaceInfo raceInfo = live_info.getRaceInfo();
        if (this.coverView != null) {
            loadCoverImage(this.coverView, item);
        }
        RssItemUtils.loadImageIfNotEmpty(this.htTeamLogo, raceInfo.getHtlogo());
        RssItemUtils.loadImageIfNotEmpty(this.atTeamLogo, raceInfo.getAtlogo());
        // The state type indexes scoreViews directly, so it must be 0 or 1. State 1 shows the
        // running score and hides the pre-match view, and state 0 does the reverse.
        int state = this.liveTextFormatter.getStateType();
        int updateDividerVisibility = updateDividerVisibility(state);
        this.scoreViews[state].setVisibility(View.VISIBLE);
        this.scoreViews[updateDividerVisibility].setVisibility(View.GONE);
        // Scores go to the formatter home first, then away, and an empty score becomes "0". For
        // example, an empty home score and an away score of "2" give the input {"0", "2"}.
        if (state == 1) {
            ((TextView) this.scoreViews[state]).setText(this.liveTextFormatter.getDisplayText(new String[]{StringUtils.defaultIfEmpty(raceInfo.getHtscore(), "0"), StringUtils.defaultIfEmpty(raceInfo.getAtscore(), "0")}));
        }
        this.htTeamName.setText(raceInfo.getHtnick());
        this.atTeamName.setText(raceInfo.getAtnick());
        ImageSpan liveTypeIcon = getLiveTypeIcon(articletype, zhibo_vid);
        String str = "";
        if (liveTypeIcon != null) {
            str = "视频";
        }
        String str2 = str + raceInfo.getHtnick() + " VS " + raceInfo.getAtnick();
        SpannableString spannableString = new SpannableString(str2);
        if (liveTypeIcon != null) {
            spannableString.setSpan(liveTypeIcon, 0, 2, 17);
        }
        if (this.titleText != null) {
            // The title and tag title are bound here for every item, including match type 1, for
            // which the parent skips this step. Text size is the base title size times the user's
            // text scale, in pixels.
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize * SettingManager.getInstance().getTextScale());
            this.titleText.setText(item.getTitle());
            if (ChannelItemUtils.hasTagTitle(item)) {
                this.tagText.setVisibility(View.VISIBLE);
                this.tagIcon.setVisibility(View.VISIBLE);
                this.tagText.setText(item.getTag_title_content());
            } else {
                this.tagText.setVisibility(View.GONE);
                this.tagIcon.setVisibility(View.GONE);
            }
        }
        HomeScreenShortcut.ensureShortcut(this.context);
    }

    @Override
    protected void onPrepareBind() {
        // Replaces the parent's section index of 1 with 2.
        this.sectionIndex = 2;
    }

    // Index of the score view that is hidden for the given state
    private int updateDividerVisibility(int i) {
        return i == 1 ? 0 : 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_live_contest;
    }

    @Override
    protected boolean isShowVideoIcon() {
        return true;
    }

    @Override
    protected int getCoverType() {
        return R.drawable.news_list_item_contest_poster_cover;
    }
}
