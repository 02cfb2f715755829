/*
 * A bottom bar for feed list cards. It shows up to two bound tags, a channel name, a comment or
 * live count, a time, a V badge, a dislike icon, and an optional media partner tag. Each setter
 * updates its own view and then calls layoutTags. layoutTags measures the visible pieces against
 * the row width taken from setAvailableWidth or from ItemWidthCache, and hides the count and then
 * the time when they don't fit. hasTagShown is shared between the tag setters and setChannelName,
 * so their call order for one bind matters. bindCardAd also refreshes the V badge. Any animated
 * badge image is stopped on detach.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.common.AuthorityIconConfig;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.feedlist.binder.PartnerCardUtils;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.SimpleImageLoadListener;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * 底部的功能条  + 标签的view
 */
public class CommonListFunctionBar extends FrameLayout implements AdFunctionBarView{
    /**
     * Key under which ItemWidthCache keeps row widths per list position. layoutTags uses it when
     * no width has been set.
     */
    public static String cacheKey = "function_bar";
    private Context context;
    /** 各种标签间距 */
    private int innerMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.list_tag_inner_margin);
    /**
     * Added in front of the channel name, the comment/live count and the time when their widths
     * are measured.
     */
    private int outerMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.common_function_bar_outer_margin);
    /**
     * The partner tag width counts smallMargin twice plus iconMargin around its text and icon.
     */
    private int smallMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp6);
    private int iconMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7);

    /** 标签1 */
    public TextView tag1Text;
    public IconFont tag1Icon;
    /** 标签2 */
    private TextView tag2Text;
    private IconFont tag2Icon;
    /** 标签3 */
    public TextView channelNameTv;
    /** 评论/直播在线人数 */
    public TextView commentOrLiveCountTv;
    /** 时间 */
    protected TextView timeTv;

    private IconFont dislikeIcon;
    /**
     * Set when setTag1 or setTag2 bound a tag, and cleared only by a failed setTag1.
     * setChannelName checks it before hiding every tag view.
     */
    private boolean hasTagShown;

    /** V标 */
    private ImageLoaderView vIconView;
    /**
     * The animated V-badge image from the last successful load. It is stopped and dropped on
     * detach.
     */
    private Animatable animatable;

    /** 媒体flag */
    private ViewStub partnerTagStub;
    /**
     * Stays null until a partner tag is first needed. The stub is then inflated once and reused on
     * later binds.
     */
    private ViewGroup partnerTagView;
    private ImageLoaderView partnerIconView;
    private TextView partnerTextView;


    private int paddingLarge = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp14);
    private int paddingMedium = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp4);
    private int paddingTiny = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp2);
    private int paddingSmall = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp6);
    private int paddingMediumLarge = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp12);


    /**
     * The list position used as the ItemWidthCache key. It stays -1 until the owner assigns it.
     */
    public int position = -1;
    /**
     * 0 means unknown: layoutTags then looks in the cache, and it skips layout while the width is
     * 0 or less.
     */
    private int availableWidth = 0;

    public CommonListFunctionBar( Context context) {
        super(context);
        init(context);
    }

    public CommonListFunctionBar( Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonListFunctionBar( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // getLayoutResId and findViews are called from the constructor. Subclass overrides
        // therefore run before the subclass's own fields are initialised, and must not rely on
        // them.
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        findViews();
    }

    protected void findViews(){
        tag1Icon = (IconFont) findViewById(R.id.tag1_icon);
        tag1Text = (TextView) findViewById(R.id.tag1_text);
        tag2Icon = (IconFont) findViewById(R.id.tag2_icon);
        tag2Text = (TextView) findViewById(R.id.tag2_text);
        vIconView = (ImageLoaderView) findViewById(R.id.iv_v_icon);
        channelNameTv = (TextView) findViewById(R.id.tag3_text);
        commentOrLiveCountTv = (TextView) findViewById(R.id.tag4_text);
        timeTv = (TextView) findViewById(R.id.time);
        dislikeIcon = (IconFont)findViewById(R.id.list_dislike);

        partnerTagStub = (ViewStub) findViewById(R.id.partner_tag_view_stub);

        // Tag views start hidden until a setter shows them.
        hideTagViews();
    }

    /**
     * 绑定媒体冠名标签，显示时返回 true
     */
    @Override
    public boolean bindCardAd(final RssCatListItem item, final int positionInList, final int vIconType) {
        // The V badge is refreshed on every call, whether or not the partner tag is shown.
        setVIcon(vIconType);
        // The partner tag is shown only for items with card type 100 that ask to show the media as
        // the bottom tag.
        if(item != null && item.cardType == 100 && item.iShowMediaAsBottomTag()){
            if(partnerTagView == null){
                partnerTagView = (ViewGroup) partnerTagStub.inflate();
                partnerIconView = (ImageLoaderView) partnerTagView.findViewById(R.id.partner_icon);
                partnerTextView = (TextView) partnerTagView.findViewById(R.id.partner_text);
                partnerTextView.setText(item.chlname);
            }else{
                partnerTextView.setText(item.chlname);
            }
            partnerTagView.setVisibility(VISIBLE);
            // Click targets in order: a homepage URL opens the web detail; otherwise a named
            // mini-app package opens the mini-app detail; otherwise the tag is plain and not
            // clickable.
            if(!TextUtils.isEmpty(item.homepage_url)) {
                partnerTagView.setBackgroundResource(R.drawable.gray_radius_corner_selector);
                partnerTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that follow too quickly are dropped.
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }
                        Context context = getContext();
                        PartnerCardUtils.openWebDetail(context, item, positionInList);
                    }
                });
            }else if(item.wxpkg != null && !TextUtils.isEmpty(item.wxpkg.name)) {
                partnerTagView.setBackgroundResource(R.drawable.gray_radius_corner_selector);
                partnerTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }
                        Context context = getContext();
                        PartnerCardUtils.openMiniAppDetail(context, item, positionInList);
                    }
                });
            }else {
                partnerTagView.setOnClickListener(null);
                // setOnClickListener marks a view clickable even when given null, so clickable is
                // cleared afterwards.
                partnerTagView.setClickable(false);
                partnerTagView.setBackgroundResource(R.drawable.gray_radius_corner_normal);
            }
        }else{
            if(partnerTagView != null){
                partnerTagView.setVisibility(GONE);
                partnerTagView.setOnClickListener(null);
                partnerTagView.setClickable(false);
            }
            // Returns false whenever the partner tag is not shown, including for a null item. In
            // that case an inflated tag is hidden and made non-clickable.
            return false;
        }
        return true;
    }

    protected void setVIcon(int vIconType) {
        if (vIconView == null) {
            return;
        }
        // Types 5 and 4 show the badge; any other value hides it.
        if (vIconType == 5 || vIconType == 4) {
            setVIconResources(vIconType);
            vIconView.setVisibility(View.VISIBLE);
        } else {
            vIconView.setVisibility(View.GONE);
        }
    }

    private void setVIconResources(int vIconType) {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // With no remote config the URL stays empty, and the bundled drawable for the type is
        // loaded instead.
        String url = "";
        if (remoteConfig != null) {
            AuthorityIconConfig authorityIconConfig = remoteConfig.getAuthorityIcon();
            if (vIconType == 5) {
                url = authorityIconConfig.nameL5;
            } else if (vIconType == 4) {
                url = authorityIconConfig.nameL4;
            }
        }
        // A remote badge is loaded without memory caching, with the bundled drawable as
        // placeholder.
        if (!StringUtils.isEmpty(url)) {
            vIconView.cacheInMemory(false)
                    .scaleType(ScaleType.CENTER_CROP)
                    .placeholderDrawable(AppGlobals.getApplication().getResources().getDrawable(authorityIconRes(vIconType)))
                    .loadUrl(url)
                    .preload(false)
                    .width(3)
                    .addListener(new SimpleImageLoadListener() {

                        @Override
                        public void onLoadSuccess(Object resource, int stateFlag, int costTime) {
                            super.onLoadSuccess(resource, stateFlag, costTime);
                            // If the loaded image can animate, it is kept for onDetachedFromWindow
                            // and started on the UI thread unless it is already running.
                            if (resource instanceof Animatable) {
                                animatable = (Animatable) resource;
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!animatable.isRunning()) {
                                            animatable.start();
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .clearTarget();
        } else {
            vIconView.startLoad();
            vIconView.loadResource(authorityIconRes(vIconType)).clearTarget();
        }
    }

    /**
     * Type 5 maps to authority_normal. Every other type, including 4, maps to jingpin_normal.
     */
    private int authorityIconRes(int vIconType) {
        if (vIconType == 5) {
            return R.drawable.authority_normal;
        }
        return R.drawable.jingpin_normal;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops any running badge animation and hides the badge. setVIcon has to run
        // again on the next bind to show it.
        if (animatable != null) {
            animatable.stop();
            animatable = null;
        }
        if (vIconView != null) {
            vIconView.setVisibility(View.GONE);
            vIconView.startLoad();
        }
    }

    @Override
    public void setTag1(FeedListView feedListView){
        if(tag1Icon == null || tag1Text == null || feedListView == null){
            return;
        }
        // FeedListView.bind fills the icon and text and reports whether a tag was shown.
        if(feedListView.bind(tag1Icon, tag1Text)){
            hasTagShown = true;
            layoutTags();
        } else {
            hasTagShown = false;
            tag1Text.setText("");
            tag1Text.setVisibility(GONE);
            tag1Icon.setVisibility(GONE);

            layoutTags();
        }
    }

    @Override
    public void setTag2(FeedListView feedListView){
        if(tag2Text == null || tag2Icon == null || feedListView == null){
            return;
        }

        if(feedListView.bind(tag2Icon, tag2Text)){
            hasTagShown = true;
            layoutTags();
        } else {
            // Unlike setTag1, a failed bind here leaves hasTagShown unchanged.
            tag2Text.setText("");
            tag2Text.setVisibility(GONE);
            tag2Icon.setVisibility(GONE);

            layoutTags();
        }
    }

    /**
     * 设置频道名称
     * @param channelNameText 频道标签文字
     */
    @Override
    public void setChannelName(String channelNameText){
        if(channelNameTv == null){
            return;
        }

        if(!StringUtils.isEmpty(channelNameText)){
            channelNameTv.setText(channelNameText);
            channelNameTv.setVisibility(VISIBLE);
            layoutTags();
        } else {
            channelNameTv.setText("");
            channelNameTv.setVisibility(GONE);
            // With no tag bound either, all tag views are hidden. This check is only current if
            // setTag1 and setTag2 already ran for this bind.
            if (!hasTagShown) {
                hideTagViews();
            }
            layoutTags();
        }
    }

    public String getChannelName() {
        return channelNameTv != null && channelNameTv.getText() != null ? channelNameTv.getText().toString() : "";
    }

    @Override
    public void setCommentOrLiveCount(String commentOrLiveCountText, String tagText) {
        if(commentOrLiveCountTv == null){
            return;
        }
        // An empty count keeps the view hidden. A non-empty tagText is still stored as its text.
        if (TextUtils.isEmpty(commentOrLiveCountText)) {
            if (TextUtils.isEmpty(tagText)) {
                commentOrLiveCountTv.setVisibility(GONE);
            } else {
                commentOrLiveCountTv.setVisibility(GONE);
                commentOrLiveCountTv.setText(tagText);
            }
        } else {
            // Text that fails to parse counts as 0 and takes the hidden branch, the same as an
            // explicit zero.
            long count = 0;
            try {
                count = Long.parseLong(commentOrLiveCountText);
            } catch (Exception e) {
            }
            if (count == 0) {
                if (TextUtils.isEmpty(tagText)) {
                    commentOrLiveCountTv.setVisibility(GONE);
                } else {
                    commentOrLiveCountTv.setVisibility(GONE);
                    commentOrLiveCountTv.setText(tagText);
                }
            } else {
                // Shown text is the formatted count followed directly by tagText, with nothing
                // added between them.
                String countStr = StringUtils.formatCount(count);
                StringBuilder text = new StringBuilder(countStr);

                commentOrLiveCountTv.setVisibility(VISIBLE);
                commentOrLiveCountTv.setText(text.append(tagText).toString());
            }
        }
        // The visibility set above is provisional: layoutTags may hide the view again if it does
        // not fit.
        layoutTags();
    }

    @Override
    public void setTime(String timeText){
        if(timeTv == null){
            return;
        }
        if(!StringUtils.isEmpty(timeText)){
            timeTv.setText(timeText);
            timeTv.setVisibility(VISIBLE);
            layoutTags();
        } else {
            timeTv.setVisibility(GONE);
            layoutTags();
        }
    }

    @Override
    public void hideTags() {
        hideTagViews();
    }

    @Override
    public View getDislikeView() {
        return dislikeIcon;
    }

    @Override
    public TextView getTimeTextView(){
        return timeTv;
    }

    private void hideTagViews(){
        if(tag1Text != null){
            tag1Text.setVisibility(GONE);
        }
        if(tag1Icon != null){
            tag1Icon.setVisibility(GONE);
        }
        if(tag2Text != null){
            tag2Text.setVisibility(GONE);
        }
        if(tag2Icon != null){
            tag2Icon.setVisibility(GONE);
        }
        if(channelNameTv != null){
            channelNameTv.setVisibility(GONE);
        }
    }

    /**
     * 隐藏频道
     */
    public void hideChannelName(){
        if(channelNameTv != null){
            channelNameTv.setVisibility(GONE);
        }
    }

    /**
     * The comment/live count and then the time are fitted into the width left after the partner
     * tag, tags 1 to 3 and the dislike icon. Whichever does not fit is hidden. The other views are
     * measured but never hidden here.
     */
    private void layoutTags(){
        // The cache is read only while no width is known. A width once found is kept, even if
        // position changes later, until setAvailableWidth replaces it.
        if(availableWidth == 0) {
            if (ItemWidthCache.getInstance().getWidthMap(cacheKey) != null && ItemWidthCache.getInstance().getWidthMap(cacheKey).containsKey(position)) {
                availableWidth = ItemWidthCache.getInstance().getWidthMap(cacheKey).get(position);
            }
        }
        if(availableWidth <= 0){
            return;
        }

        float partnerWidth = 0;
        // The partner width is its measured text plus icon width, plus smallMargin on both sides
        // and iconMargin.
        if(partnerTagView != null && partnerTagView.getVisibility() == VISIBLE) {
            partnerWidth = partnerTextView.getPaint().measureText(partnerTextView.getText().toString())
                    + partnerIconView.getWidth() + smallMargin * 2 + iconMargin;
        }


        float tag1Part = 0;
        if(tag1Text != null && tag1Text.getVisibility() == VISIBLE && !TextUtils.isEmpty(tag1Text.getText()) && tag1Text.getPaint() != null){
            // A tag's width is its right margin, plus icon width and innerMargin when the icon
            // shows, plus the measured text width.
            tag1Part = ((ViewGroup.MarginLayoutParams)tag1Text.getLayoutParams()).rightMargin
                    + (tag1Icon != null && tag1Icon.getVisibility() == VISIBLE ? (tag1Icon.getWidth() + innerMargin) : 0)
                    + tag1Text.getPaint().measureText(tag1Text.getText().toString());
        }

        float tag2Part = 0;
        if(tag2Text != null && tag2Text.getVisibility() == VISIBLE && !TextUtils.isEmpty(tag2Text.getText()) && tag2Text.getPaint() != null){
            tag2Part = ((ViewGroup.MarginLayoutParams)tag2Text.getLayoutParams()).rightMargin
                    + (tag2Icon != null && tag2Icon.getVisibility() == VISIBLE ? (tag2Icon.getWidth() + innerMargin) : 0)
                    + tag2Text.getPaint().measureText(tag2Text.getText().toString());
        }

        float tag3Part = 0;
        if(channelNameTv != null && channelNameTv.getVisibility() == VISIBLE && !TextUtils.isEmpty(channelNameTv.getText()) && channelNameTv.getPaint() != null){
            tag3Part = outerMargin
                    + channelNameTv.getPaint().measureText(channelNameTv.getText().toString());
        }

        //不喜欢按钮
        float dislikePart = 0;
        if(dislikeIcon != null && dislikeIcon.getVisibility() == VISIBLE){
            // Icon and view widths come from getWidth, so they count as 0 until those views have
            // been laid out.
            dislikePart = dislikeIcon.getWidth();
        }

        float tag4Part = 0;
        // Only a visible count is measured. A count hidden by an earlier pass stays hidden until
        // setCommentOrLiveCount shows it again.
        if(commentOrLiveCountTv != null && commentOrLiveCountTv.getVisibility() == VISIBLE && !TextUtils.isEmpty(commentOrLiveCountTv.getText())
                && commentOrLiveCountTv.getPaint() != null){
            tag4Part = outerMargin
                    + commentOrLiveCountTv.getPaint().measureText(commentOrLiveCountTv.getText().toString());
        }

        float timePart = 0;
        // The time counts whenever it is visible, even with empty text, in which case it needs
        // only outerMargin.
        if(timeTv != null && timeTv.getVisibility() == VISIBLE && timeTv.getPaint() != null){
            timePart = outerMargin
                    + timeTv.getPaint().measureText(timeTv.getText().toString());
        }

        boolean isPartShow = false;
        if(commentOrLiveCountTv != null){
            // Example: width 300, tag1 60, channel name 50, dislike 20 leave 170. A count of 80
            // fits and leaves 90, so a time needing 100 is hidden.
            isPartShow = tag4Part > 0
                    && (availableWidth - partnerWidth - tag1Part - tag2Part - tag3Part - dislikePart) >= tag4Part;
            commentOrLiveCountTv.setVisibility(isPartShow ? VISIBLE : GONE);
        }
        // The time only gets what is left after a shown count, so the count wins when both cannot
        // fit.
        boolean isTimeShow = timePart > 0
                && (availableWidth - partnerWidth - tag1Part - tag2Part - tag3Part - dislikePart -
                (isPartShow ? tag4Part : 0)) >= timePart;
        if(timeTv != null){
            timeTv.setVisibility(isTimeShow ? VISIBLE : GONE);
        }


    }

    /**
     * Returns this for chaining. A positive value makes layoutTags skip the cache lookup.
     */
    public CommonListFunctionBar setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
        return this;
    }

    /**
     * Subclasses may supply another layout. Views whose ids it lacks stay null, which the setters'
     * null checks skip.
     */
    protected int getLayoutResId() {
        return R.layout.layout_list_function_bar_v2;
    }
}
