/*
 * Precomputes Android text Layouts for a comment row and stores them on the Comment, so drawing
 * can reuse them. buildLayouts is the entry point. It picks one comment from the array and
 * resolves its like and reply state from saved preferences. It then builds the like-count,
 * user-name, address/time/distance, content and location layouts in that order, each through
 * createLayout. Colors, sizes and widths are static fields read when the class loads;
 * refreshColors and updateUpInfo re-read some colors from a given Context first. createLayout
 * returns null for empty text, so a stored layout may be null.
 */
package com.tencent.reading.module.comment.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.shareprefrence.ReplyCommentPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutBuilder;
import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;
import com.tencent.reading.ui.view.CommentContentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class CommentLayoutHelper {
    /**
     * Defaults are resolved from application resources when the class loads; the width fields use
     * the screen width at that moment and are final, so they keep that value.
     */
    public static int groupSectionColor = Application.getInstance().getResources().getColor(R.color.comment_group_section_color);
    public static int userNameColor = Application.getInstance().getResources().getColor(R.color.comment_user_name_color);
    public static int upNumColor = Application.getInstance().getResources().getColor(R.color.comment_up_num_color);
    public static int replyNumColor = Application.getInstance().getResources().getColor(R.color.comment_reply_num_color);
    public static int replySeeMoreColor = Application.getInstance().getResources().getColor(R.color.comment_reply_see_more_color);
    public static int addressTextColor = Application.getInstance().getResources().getColor(R.color.comment_address_text_color);
    public static int contentTextColor = Application.getInstance().getResources().getColor(R.color.comment_content_text_color);
    public static final float contentTextSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_item_content_text_size);
    public static final float otherExtraInfoTextSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_item_other_extra_info_text_size);
    public static final float upNumTextSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_item_up_num_text_size);
    public static final float locationTimeTextSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_item_location_time_text_size);
    public static final float replySeeMoreTextSize = Application.getInstance().getResources().getDimension(R.dimen.comment_list_reply_see_more_text_size);
    public static final float dp10Size = Application.getInstance().getResources().getDimension(R.dimen.dp10);
    public static final float dp11Size = Application.getInstance().getResources().getDimension(R.dimen.dp11);
    /**
     * On a 1080 px wide screen halfScreenWidth is 540, and narrowHalfWidth is 540 minus 25dp
     * converted to pixels.
     */
    public static final int halfScreenWidth = DisplayUtils.getScreenWidth() / 2;
    public static final int narrowHalfWidth = halfScreenWidth - DisplayUtils.dp(25);
    /**
     * The comment body width is the screen width minus the item's left margin and the parent's
     * left/right padding dimension.
     */
    public static final int contentWidth = DisplayUtils.getScreenWidth() - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_left_margin) - Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_content_parent_left_right_padding);

    /**
     * Only the user-name, like-count, see-more and address colors are re-read; the other color
     * fields keep their class-load values.
     */
    private static void refreshColors(Context context) {
        userNameColor = context.getResources().getColor(R.color.comment_user_name_color);
        upNumColor = context.getResources().getColor(R.color.comment_up_num_color);
        replySeeMoreColor = context.getResources().getColor(R.color.comment_reply_see_more_color);
        addressTextColor = context.getResources().getColor(R.color.comment_address_text_color);
    }

    /**
     * Does nothing for a null array or when pickComment yields null. Like and replied state are
     * set before the user-name layout is built, because the name width depends on
     * isCommentReplyed. A null context skips the color refresh, and the current static colors are
     * used.
     */
    public static void buildLayouts(Comment[] commentArray, boolean isReplyPage, boolean isFromPushHasReply, Context context) {
        if (commentArray == null) {
            return;
        }
        if (context != null) {
            refreshColors(context);
        }
        // May be null; the preference lookups below then fall back to the shared, non-per-user
        // records.
        UserInfo user = AccountManager.getInstance().getUserInfo();
        Comment comment = pickComment(commentArray, isReplyPage);
        if (comment != null) {
            updateUpInfo(comment, user, context);
            // A media id that parses to a positive number sets the media flag; other results leave
            // the flag as it was.
            if (StringUtils.parseInt(comment.getMediaID()) > 0) {
                comment.setMedia(true);
            }
            updateReplyedState(comment, user);
            boolean hasReplyed = comment.isCommentReplyed();
            buildUserNameLayout(comment, commentArray, isReplyPage, hasReplyed, isFromPushHasReply, context);
            buildAddressLayout(comment);
            // Content may wrap to any number of lines, so the trailing-character trimming in
            // createLayout never applies here.
            comment.setCommentShowLayout(createLayout(comment.getReplyContent(), contentWidth, Integer.MAX_VALUE, contentTextSize, contentTextColor, false, false, true, false));
        } else {
            return;
        }
        // Built last, after buildAddressLayout, and it can overwrite the time string that method
        // stored.
        buildLocationLayout(comment);
    }

    /**
     * Decides whether the like icon and count are shown and which count text is used, then builds
     * a single-line layout for it in the number typeface.
     */
    public static void updateUpInfo(Comment comment, UserInfo user, Context context) {
        if (context != null) {
            upNumColor = context.getResources().getColor(R.color.comment_up_num_color);
        }
        // Per-user like records are used only when the user is available with a non-empty cache
        // key; otherwise the shared record for the comment and reply ids is read.
        boolean hadUp = user != null && user.isAvailable() && !StringUtils.isEmpty(user.getUserCacheKey()) ? CommentPrefs.isUpCommentForUser(comment.getCommentID(), comment.getReplyId(), user.getUserCacheKey()) : CommentPrefs.isUpComment(comment.getCommentID(), comment.getReplyId());
        comment.setHadUp(hadUp);
        // Likes are hidden for a reply id starting with request_publish, an isSupport value of
        // "2", or a status that is set and is not "0" after trimming.
        if (comment.getReplyId().startsWith("request_publish") || "2".equals(comment.getIsSupport()) || !(StringUtils.isEmpty(comment.getStatus()) || comment.getStatus().trim().equals("0"))) {
            comment.setShowUpCountAndIcon(false);
        } else if (hadUp && comment.getAgreeCount().equals("0")) {
            comment.setShowUpCountAndIcon(true);
            comment.setUpNum("1");
        } else if (comment.getAgreeCount().length() > 0) {
            comment.setShowUpCountAndIcon(true);
            if (comment.getAgreeCount().trim().equals("0")) {
                comment.setUpNum("");
            } else {
                comment.setUpNum(StringUtils.formatCountText(comment.getAgreeCount()));
            }
        } else {
            comment.setShowUpCountAndIcon(false);
        }
        // The width comes from CommentFlagHelper.upFlag; an empty upNum gives a null layout.
        comment.setUpNumLayout(createLayout(comment.getUpNum(), CommentFlagHelper.upFlag, 1, upNumTextSize, upNumColor, false, false, false, true, NumberTypefaceHelper.getNumberTypeface()));
    }

    /**
     * Reply pages wrap the name in parentheses. A replied comment gets a width 25dp narrower than
     * half the screen.
     */
    protected static void buildUserNameLayout(Comment comment, Comment[] commentArray, boolean isReplyPage, boolean hasReplyed, boolean isFromPushHasReply, Context context) {
        String userNameText = getDisplayName(comment);
        if (isReplyPage) {
            userNameText = "(" + userNameText + ")";
        }
        // A per-comment color string longer than one character, such as "#FF8800", goes through
        // Color.parseColor, which throws on a string it cannot parse; otherwise the shared default
        // is used.
        int userNameColor = comment.getUserNameColor().length() > 1 ? Color.parseColor(comment.getUserNameColor()) : CommentLayoutHelper.userNameColor;
        comment.setUserNameLayout(createLayout(userNameText, hasReplyed ? narrowHalfWidth : halfScreenWidth, 1, otherExtraInfoTextSize, userNameColor, false, false, true, true));
    }

    /**
     * Uses the same per-user or shared choice as the like lookup, but reads reply records instead.
     */
    protected static void updateReplyedState(Comment comment, UserInfo user) {
        comment.setCommentReplyed(user != null && user.isAvailable() && !StringUtils.isEmpty(user.getUserCacheKey()) ? ReplyCommentPrefs.hasReplyForUser(comment.getCommentID(), comment.getReplyId(), user.getUserCacheKey()) : ReplyCommentPrefs.hasReply(comment.getCommentID(), comment.getReplyId()));
    }

    /**
     * Joins place, publish time and distance with two-space gaps into one ellipsized line.
     */
    private static void buildAddressLayout(Comment comment) {
        String mediaId = comment.getMediaID();
        StringBuilder addressBuilder = new StringBuilder(20);
        // Province and city appear only when there is no media id or it is "0"; otherwise the text
        // may begin with the two-space gap.
        if (TextUtils.isEmpty(mediaId) || TextUtils.equals("0", mediaId)) {
            addressBuilder.append(comment.getProvinceCity());
        }
        if (!StringUtils.isEmpty(comment.getPubTime())) {
            String commentTime = "";
            try {
                // The publish time is in seconds, possibly fractional, and is converted to
                // milliseconds; "1700.5" gives 1700500.
                commentTime = StringUtils.formatTime((long) (Double.parseDouble(comment.getPubTime()) * 1000.0d));
            } catch (NumberFormatException e) {
                // An unparseable publish time leaves the time text empty
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            comment.setCommentTimeStr(commentTime);
            addressBuilder.append("  ");
            addressBuilder.append(comment.getCommentTimeStr());
        }
        // Only the first coordinate entry's distance is shown.
        if (comment.getXy().size() > 0) {
            addressBuilder.append("  ");
            addressBuilder.append(comment.getXy().get(0).getDistince());
        }
        // The width is a third of the screen when the reply-count button is shown, else two
        // thirds: 360 or 720 px on a 1080 px screen.
        comment.setAddressTimeDistanceLayout(createLayout(addressBuilder.toString(), comment.isNeedShowReplyNumBtn() ? (DisplayUtils.getScreenWidth() * 1) / 3 : (DisplayUtils.getScreenWidth() * 2) / 3, 1, locationTimeTextSize, addressTextColor, false, false, false, true));
    }

    /**
     * Skipped on Plus builds, for a null comment, and when the first location lacks an address,
     * latitude or longitude.
     */
    private static void buildLocationLayout(Comment comment) {
        if (!DeviceIdentity.isPlus() && comment != null) {
            LocationItem locationInfo = comment.getFirstLocationInfo();
            if (!TextUtils.isEmpty(locationInfo.getAddress()) && !TextUtils.isEmpty(locationInfo.getLat()) && !TextUtils.isEmpty(locationInfo.getLng())) {
                SpannableStringBuilder addressBuilder = new SpannableStringBuilder();
                // For the two known ext-info types a label in a fixed color is prepended. The span
                // is set before the middle dot is appended, so only the label is colored. Other
                // types add no prefix.
                if (comment.getExtInfo() != null) {
                    if (comment.getExtInfo().getType().equals("nearby")) {
                        addressBuilder.append("附近");
                        addressBuilder.setSpan(new ForegroundColorSpan(-1429973), 0, addressBuilder.length(), 0);
                        addressBuilder.append("·");
                    } else if (comment.getExtInfo().getType().equals("newslocalte")) {
                        addressBuilder.append("事发地");
                        addressBuilder.setSpan(new ForegroundColorSpan(-1429973), 0, addressBuilder.length(), 0);
                        addressBuilder.append("·");
                    }
                }
                addressBuilder.append(locationInfo.getAddress());
                // When a time is present, the address and time end up separated by four spaces,
                // because this gap and the next one are both appended.
                addressBuilder.append("  ");
                if (!StringUtils.isEmpty(comment.getPubTime())) {
                    String commentTime = "";
                    try {
                        // Parses the time the same way as buildAddressLayout and overwrites the
                        // stored commentTimeStr.
                        commentTime = StringUtils.formatTime((long) (Double.parseDouble(comment.getPubTime()) * 1000.0d));
                    } catch (NumberFormatException e) {
                        // An unparseable publish time leaves the time text empty
                    }
                    comment.setCommentTimeStr(commentTime);
                    addressBuilder.append("  ");
                    addressBuilder.append(comment.getCommentTimeStr());
                }
                int halfScreenWidth = DisplayUtils.getScreenWidth() / 2;
                // The width is a third of the screen when the reply-count button is shown, else
                // half.
                comment.setLocationTextLayout(createLayout(addressBuilder, comment.isNeedShowReplyNumBtn() ? (DisplayUtils.getScreenWidth() * 1) / 3 : halfScreenWidth, 1, locationTimeTextSize, addressTextColor, false, false, false, true));
            }
        }
    }

    /**
     * Delegates to the full overload with the default typeface.
     */
    public static Layout createLayout(CharSequence text, int maxWidth, int maxLines, float textSize, int color, boolean isPxInTextSize, boolean isBold, boolean useLineSpace, boolean needEllipsize) {
        return createLayout(text, maxWidth, maxLines, textSize, color, isPxInTextSize, isBold, useLineSpace, needEllipsize, null);
    }

    /**
     * Configures a TextLayoutBuilder from the arguments and builds one Layout; returns null for
     * null or empty text.
     */
    public static Layout createLayout(CharSequence text, int maxWidth, int maxLines, float textSize, int color, boolean isPxInTextSize, boolean isBold, boolean useLineSpace, boolean needEllipsize, Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextLayoutBuilder lb = new TextLayoutBuilder();
        lb.setIncludePad(true);
        lb.setAntiAlias(true);
        lb.setSpanHandler(new DefaultTextSpanHandler());
        if (needEllipsize) {
            lb.setEllipsize(TextUtils.TruncateAt.END);
        }
        // A limit of one line or fewer switches to single-line mode instead of setting a line
        // limit.
        if (maxLines <= 1) {
            lb.setSingleLine(true);
        } else {
            lb.setMaxLines(maxLines);
        }
        lb.setBold(isBold);
        lb.setMaxWidth(maxWidth, 2);
        if (useLineSpace) {
            lb.setLineSpacing((float) CommentContentView.lineSpacing);
        }
        lb.setTextColor(color);
        if (typeface != null) {
            lb.setTypeface(typeface);
        }
        // A non-positive size leaves the builder's default size. When isPxInTextSize is true, the
        // size is multiplied by the user's text scale. The result is truncated to whole pixels, so
        // 15.0 times 1.1 gives 16.
        if (textSize > 0.0f) {
            if (isPxInTextSize) {
                textSize *= SettingManager.getInstance().getTextScale();
            }
            lb.setTextSize((int) textSize);
        }
        lb.setText(text);
        Layout layout = lb.build();
        int lineCount = layout != null ? layout.getLineCount() : 0;
        // Drop the last character and retry until the text fits in maxLines
        if (!TextUtils.isEmpty(text) && lineCount > maxLines) {
            // Each retry removes one trailing character; once the text is empty, the next call
            // returns null.
            return createLayout(text.subSequence(0, text.length() - 1), maxWidth, maxLines, textSize, color, isPxInTextSize, isBold, useLineSpace, needEllipsize);
        }
        return layout;
    }

    /**
     * A reply page uses the first element and any other page uses the last; three elements on a
     * normal page give index 2.
     */
    private static Comment pickComment(Comment[] commentArray, boolean isReplyPage) {
        if (commentArray == null) {
            return null;
        }
        int index = commentArray.length;
        if (index >= 1 && !isReplyPage) {
            index--;
        } else {
            index = 0;
        }
        Comment comment = commentArray[index];
        if (comment == null) {
            return null;
        }
        return comment;
    }

    /**
     * Falls back from mb_nick_name to nick to uin, taking the first that is non-null and
     * non-empty. If none qualifies the name is empty and, outside reply pages, the name layout is
     * null.
     */
    private static String getDisplayName(Comment comment) {
        String userName = "";
        if (comment == null) {
            return "";
        }
        if (!(comment.getMb_nick_name() == null || comment.getMb_nick_name().length() <= 0)) {
            userName = comment.getMb_nick_name();
        } else if (!(comment.getNick() == null || comment.getNick().length() <= 0)) {
            userName = comment.getNick();
        } else if (!(comment.getUin() == null || comment.getUin().length() <= 0)) {
            userName = comment.getUin();
        }
        return userName;
    }
}
