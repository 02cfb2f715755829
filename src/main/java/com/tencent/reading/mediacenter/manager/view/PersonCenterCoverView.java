/*
 * Builds the personal-center header card from a GuestInfo passed to bindData, filling in the name,
 * the avatar, the follow button and one of two count rows. In media mode the fans, follow and read
 * counts go to setMediaStats. Otherwise comment, Q&A and weibo counts fill three count views that
 * show only when non-zero, and the head block is pushed down when all three are zero.
 * resetViewState hides the optional parts and, outside media mode, restores the light colour
 * scheme. The bound guestInfo is shared by updateUserInfo and setExtraInfo, so bindData must run
 * before either has data to show.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.reading.system.Application;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

/**
 * 个人中心信息组件
 */

public class PersonCenterCoverView extends BasePersonCenterCoverView {

    /**
     * Set only by bindData; setExtraInfo reads it without a null check, so it depends on being
     * reached through updateUserInfo, which does check.
     */
    private GuestInfo guestInfo;

    public PersonCenterCoverView(Context context) {
        super(context);
    }

    public PersonCenterCoverView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PersonCenterCoverView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void clearState() {
        // Calls the base initViews directly, because the override below is empty and would do
        // nothing.
        super.initViews();
    }

    @Override
    public void resetViewState() {
        // Hides the count row, description, follow button, level and badge, so a later bind starts
        // with only the parts it turns back on.
        super.resetViewState();
        if (countsContainer != null) {
            countsContainer.setVisibility(GONE);
        }

        if (descView != null) {
            descView.setVisibility(GONE);
        }

        if (followButton != null) {
            followButton.setVisibility(GONE);
        }

        if (levelView != null) {
            levelView.setVisibility(GONE);
        }

        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }

        // The colour reset only happens outside media mode and only when the cover background
        // exists.
        if (!PersonCenterCoverView.this.isMediaMode && coverBackground != null) {
            coverBackground.setBackgroundColor(Color.parseColor("#fff6f7fa"));
            nameView.setTextColor(Color.parseColor("#ff1a1b1c"));
            setMediaInfoTxtColor(context.getResources().getColor(R.color.detail_media_info_txt_color));
        }
    }

    @Override
    public void bindData(Object object) {
        // Any other object type is ignored and the previous guest stays bound.
        if (object instanceof GuestInfo) {
            this.guestInfo = (GuestInfo) object;
            updateUserInfo();
        }
    }

    @Override
    public void updateUserInfo() {
        if (guestInfo != null) {
            String name = guestInfo.getMb_nick_name();
            // The media nick name wins; the plain nick is used only when it is empty.
            if (StringUtils.isEmpty((CharSequence) guestInfo.getMb_nick_name())) {
                name = guestInfo.getNick();
            }
            nameView.setText(StringUtils.safeString(name));
            nameView.setSelected(true);

            String headUrl = StringUtils.safeString(guestInfo.getHead_url());
            // An empty head URL leaves the current avatar untouched rather than clearing it.
            if (headUrl != null && headUrl.length() > 0) {
                headIcon.setUrlInfo(HeadIconUrlBuilder.from(headUrl)
                        .flexIcon(guestInfo.getFlex_icon())
                        .vipLevel(guestInfo.getVipLevel())
                        .build());
            }
            // Always passes true, so setMediaStats gets useNew and the height listener is always
            // registered on this path.
            setExtraInfo(true);

            // The follow button appears only when the guest can be followed, the card is in media
            // mode and it is not the owner's own view.
            followVisible = guestInfo.haveFollowAbility() && isMediaMode && !isOwnerView;
            followButton.setVisibility(followVisible ? VISIBLE : GONE);
            invalidate();
        }
    }

    @Override
    public void setExtraInfo(boolean useNew) {
        if (isMediaMode) {
            // parseLong falls back to 0, so a missing or non-numeric count shows as zero instead
            // of throwing.
            long fansCount = StringUtils.parseLong(guestInfo.getFans_num(), 0L);
            long followCount = StringUtils.parseLong(guestInfo.getFollow_num(), 0L);
            long readCount = StringUtils.parseLong(guestInfo.getRead_num(), 0L);
            // Registers the height listener when there is at most one follow or the new layout is
            // requested.
            if (followCount <= 1 || useNew) {
                setHeightChangeListener();
            }

            setMediaStats(fansCount, followCount, readCount, 0, useNew);
        } else {
            long commentCount = guestInfo.getCommentCount();
            long qaCount = guestInfo.getQaCount();
            long weiboCount = guestInfo.getWeiboCount();
            setHeightChangeListener();
            // Each count view is shown only for a positive count. The divider before Q&A and weibo
            // appears only if a view before it is visible. Example: comments 0, Q&A 3, weibo 5
            // gives Q&A with no divider and weibo with one.
            if (commentCount > 0) {
                commentView.setTitle("评论");
                commentView.setCount(StringUtils.formatCount(commentCount));
                commentView.setDividerShow(false);
                commentView.setVisibility(VISIBLE);
            } else {
                commentView.setVisibility(GONE);
            }

            if (qaCount > 0) {
                qaView.setTitle("问答");
                qaView.setCount(StringUtils.formatCount(qaCount));
                qaView.setDividerShow(commentView.getVisibility() == VISIBLE);
                qaView.setVisibility(VISIBLE);
            } else {
                qaView.setVisibility(GONE);
            }

            if (weiboCount > 0) {
                weiboView.setTitle("微博");
                weiboView.setCount(StringUtils.formatCount(weiboCount));
                weiboView.setDividerShow(commentView.getVisibility() == VISIBLE
                        || qaView.getVisibility() == VISIBLE);
                weiboView.setVisibility(VISIBLE);
            } else {
                weiboView.setVisibility(GONE);
            }
            placeholderView.setVisibility(GONE);
            // Recorded in a field so other code can tell whether the count row is showing.
            hasCountInfo = commentCount > 0 || qaCount > 0 || weiboCount > 0;
            countsContainer.setVisibility(hasCountInfo ? VISIBLE : GONE);

            // 没有评论、问答、微博计数时，调整头部信息的margin
            if (!hasCountInfo) {
                adjustHeadMargin();
            }
        }
    }

    /**
     * 调整头部布局margin
     */
    private void adjustHeadMargin() {
        // getDimension returns pixels as a float, cast down to int. Example: head 60, margin 10,
        // name 20 gives topMargin 10 + (60 - 20) / 2 = 30.
        int headSize = (int) Application.getInstance().getResources().getDimension(R.dimen.media_center_head_width);
        int marginTop = (int) Application.getInstance().getResources().getDimension(R.dimen.media_center_head_margin_top);
        int nameHeight = (int) Application.getInstance().getResources().getDimension(R.dimen.media_center_name_size);
        // Only LinearLayout params are changed; other parent layouts keep their margin.
        if (contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = marginTop + (headSize - nameHeight) / 2;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_center_cover_layout;
    }

    /**
     * Left empty; view setup is done by the base class.
     */
    @Override
    protected void initViews() {

    }
}
