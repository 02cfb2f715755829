/*
 * Shows a centred dialog, closed by tapping outside it, that describes one media account: its head
 * icon, its name, optional authorization text and, depending on an int type, either its
 * description or one formatted statistic with a unit label. show packs the RssCatListItem and the
 * type into the fragment arguments. onCreateDialog builds the window from the layout.
 * onActivityCreated then finds the views, wires the close button and fills the views from those
 * arguments, in that order, because the later steps read the view fields the first one sets. Types
 * 1, 2 and 3 show follower, view and like counts, type 0 shows the description, and any other
 * value hides the number block.
 */
package com.tencent.reading.mediacenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.mediacenter.manager.MediaIcons;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.system.Application;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;

public class MediaCenterDescTipsDialogFragment extends BaseDialogFragment {
    /**
     * Both margins are resolved once, when the class loads, from the application's resources, so
     * Application.getInstance() must already work by then. bindData puts the small margin above
     * the summary for type 0 and the large one for the count types.
     */
    private static int smallMargin = Application.getInstance().getResources().getDimensionPixelSize(com.tencent.readingplus.R.dimen.dp10);
    private static int largeMargin = Application.getInstance().getResources().getDimensionPixelSize(com.tencent.readingplus.R.dimen.dp22);
    private TextView authorizeDesc;
    private TextView count;
    private IconFont countUnitIcon;
    private ImageView qiehaoIcon;
    private HeadIconView mediaIcon;
    private TextView mediaName;
    private TextView summary;
    private View submitView;
    private TextView unit;

    public static MediaCenterDescTipsDialogFragment newInstance(Bundle data) {
        MediaCenterDescTipsDialogFragment dialog = new MediaCenterDescTipsDialogFragment();
        dialog.setArguments(data);
        return dialog;
    }

    /**
     * The context must be an Activity, since it is cast to one to reach its fragment manager.
     * showAllowingStateLoss lets the dialog appear even after the activity has saved its state.
     */
    public static void show(Context context, RssCatListItem rssItem, int type) {
        Bundle args = new Bundle();
        args.putParcelable("key_rss_item", rssItem);
        args.putInt("key_type", type);
        newInstance(args).showAllowingStateLoss(((Activity) context).getFragmentManager(), "MediaCenterDescTipsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is full-width, but the window is then set to wrap content and centred, with a
        // transparent background so only the layout's own drawing shows.
        Dialog dialog = new Dialog(getActivity(), com.tencent.readingplus.R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(com.tencent.readingplus.R.layout.dialog_media_center_desc_tips);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the views are never bound, and the dialog stays as the layout draws
        // it.
        if (args == null) {
            return;
        }
        bindViews(getDialog());
        setupSubmitClick();
        bindData(args);
    }

    private void bindData(Bundle args) {
        RssCatListItem rssItem = (RssCatListItem) args.getParcelable("key_rss_item");
        int type = args.getInt("key_type");
        if (rssItem == null) {
            return;
        }
        // The head icon is set only for a non-empty URL; otherwise the HeadIconView is left
        // untouched.
        String headIcon = StringUtils.nullToEmpty(rssItem.getIcon());
        if (headIcon != null && headIcon.length() > 0) {
            this.mediaIcon.setUrlInfo(HeadIconUrlBuilder.create(headIcon).defaultIconRes(com.tencent.readingplus.R.drawable.default_icon_head_round).flexIcon(rssItem.getFlex_icon()).vipLevel(rssItem.getVipLevel()).build());
        }
        this.mediaName.setText(StringUtils.nullToEmpty(rssItem.getChlname()));
        this.mediaName.setSelected(true);
        String authorizationDesc = rssItem.getVip_desc();
        if (!StringUtils.isEmpty(authorizationDesc)) {
            this.authorizeDesc.setVisibility(View.VISIBLE);
            this.authorizeDesc.setText(authorizationDesc);
        } else {
            this.authorizeDesc.setVisibility(View.GONE);
        }
        // The params object is edited in place below, and both paths set its topMargin, so the
        // summary's spacing depends on which block shows above it.
        ConstraintLayout.LayoutParams summaryParams = (ConstraintLayout.LayoutParams) this.summary.getLayoutParams();
        // Type 0 is description mode: the whole count row is hidden, and the summary shows the
        // account description or is hidden when that is empty.
        if (type == 0) {
            this.count.setVisibility(View.GONE);
            this.countUnitIcon.setVisibility(View.GONE);
            this.unit.setVisibility(View.GONE);
            String desc = rssItem.getDesc();
            if (!StringUtils.isEmpty(desc)) {
                this.summary.setVisibility(View.VISIBLE);
                this.summary.setText(desc);
            } else {
                this.summary.setVisibility(View.GONE);
            }
            summaryParams.topMargin = smallMargin;
            return;
        }
        // Every type other than 0 starts from the count layout with a default summary label. Each
        // branch below sets the number and the unit, and the last branch hides the count, unit and
        // summary again for unknown types.
        this.count.setVisibility(View.VISIBLE);
        this.unit.setVisibility(View.VISIBLE);
        this.summary.setVisibility(View.VISIBLE);
        this.summary.setText("共获");
        summaryParams.topMargin = largeMargin;
        if (type == 1) {
            // The follower count is parsed with 0L as fallback and turned back into a string
            // before formatting. formatCount returns a Pair: the first element is the display
            // text, and the second, an Integer, picks the unit glyph through MediaIcons.getIcon.
            Pair subCountPair = StringUtils.formatCount(String.valueOf(StringUtils.toLongOrDefault(rssItem.getSubCount(), 0L)));
            this.count.setText((CharSequence) subCountPair.first);
            setCountUnitIcon(MediaIcons.getIcon(((Integer) subCountPair.second).intValue()));
            // Only the follower branch replaces the default summary label with its own wording.
            this.summary.setText("共有");
            this.unit.setText("粉丝");
        } else if (type == 2) {
            Pair readCountPair = StringUtils.formatCount(String.valueOf(StringUtils.toLongOrDefault(rssItem.getReadCount(), 0L)));
            this.count.setText((CharSequence) readCountPair.first);
            setCountUnitIcon(MediaIcons.getIcon(((Integer) readCountPair.second).intValue()));
            this.unit.setText("浏览量");
        } else if (type == 3) {
            // The like count goes straight to String.valueOf, without the parse-and-default step
            // used for the other two counts.
            Pair likeCountPair = StringUtils.formatCount(String.valueOf(rssItem.getLikeCount()));
            this.count.setText((CharSequence) likeCountPair.first);
            setCountUnitIcon(MediaIcons.getIcon(((Integer) likeCountPair.second).intValue()));
            this.unit.setText("点赞量");
        } else {
            this.count.setVisibility(View.GONE);
            this.unit.setVisibility(View.GONE);
            this.summary.setVisibility(View.GONE);
        }
    }

    /**
     * An empty code hides the unit glyph. Otherwise the same code is passed as both arguments of
     * setIconCode, and the glyph is shown.
     */
    public void setCountUnitIcon(String code) {
        if (StringUtils.isEmpty(code)) {
            this.countUnitIcon.setVisibility(View.GONE);
            return;
        }
        this.countUnitIcon.setIconCode(code, code);
        this.countUnitIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The submit view only closes the dialog; dismissAllowingStateLoss still works after the
     * activity's state is saved.
     */
    private void setupSubmitClick() {
        this.submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaCenterDescTipsDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    private void bindViews(Dialog dialog) {
        this.mediaIcon = (HeadIconView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_media_icon);
        this.mediaName = (TextView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_media_name);
        this.qiehaoIcon = (ImageView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_icon_qiehao);
        // The qiehao icon follows remote config only when a config is available; with none, its
        // visibility stays as the layout sets it.
        RemoteConfigV2 conf = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (conf != null) {
            if (conf.isShowQiEIcon()) {
                this.qiehaoIcon.setVisibility(View.VISIBLE);
            } else {
                this.qiehaoIcon.setVisibility(View.GONE);
            }
        }
        this.authorizeDesc = (TextView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_authorize_desc);
        this.summary = (TextView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_summary);
        this.count = (TextView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_count);
        // The number font is applied once here, so every count set later in bindData uses it.
        NumberTypefaceHelper.applyNumberFont(this.count);
        this.countUnitIcon = (IconFont) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_count_unit);
        this.unit = (TextView) dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_unit);
        this.submitView = dialog.findViewById(com.tencent.readingplus.R.id.media_center_desc_tips_submit);
    }
}
