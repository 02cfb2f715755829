/*
 * Inflates the end-of-video share tips panel (a background image, a replay icon, two share icons
 * and a more icon) and routes their taps to listeners the owner supplies. Construction runs init,
 * which stores the context, inflates the layout and looks up the child views. It then configures
 * the two share icons from the current share type and registers this view as the click listener of
 * itself and all four icons. onClick dispatches by view id: replay goes to the replay listener,
 * more goes to the share listener, and both side icons go to the extra share listener, each share
 * call carrying the "tips_view" source string.
 */
package com.tencent.reading.ui.view.player.sharetips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.player.shareExpose.ExposedViewManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class VideoShareTipsView extends RelativeLayout implements View
        .OnClickListener {
    protected ImageLoaderView bgImage;
    protected IconFont replayIcon;
    protected IconFont leftIcon;
    protected IconFont rightIcon;
    protected IconFont moreIcon;
    protected TextView leftText;
    protected TextView rightText;
    protected TextView title;
    protected VideoChannelListItemView.ShareClickListener shareClickListener;
    protected View.OnClickListener replayClickListener;
    protected Context context;
    /**
     * Loaded once per view in initView and handed to bgImage as its placeholder drawable.
     */
    protected Bitmap defaultLogo;
    protected Item item;

    /**
     * Kept apart from shareClickListener: only the two side share icons reach it, and the tags set
     * on them in setExShareLayoutState travel with the view passed to it.
     */
    protected VideoChannelListItemView.ShareClickListener exShareClickListener;
    private LinearLayout contentLayout;

    public VideoShareTipsView(Context context) {
        this(context, null);
    }

    public VideoShareTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoShareTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Must be stored before initView, which builds the placeholder from
        // context.getResources(); reversing the two calls would throw a NullPointerException.
        this.context = context;
        initView();
        // Listeners are bound after inflation because the icon fields are null until initView
        // looks them up.
        bindClickListeners();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_video_inner_share_tips_view, this);
        bgImage = (ImageLoaderView) findViewById(R.id.bg_image);
        title = (TextView) findViewById(R.id.tv_title);
        replayIcon = (IconFont) findViewById(R.id.inner_view_replay_icon);
        leftIcon = (IconFont) findViewById(R.id.inner_view_share_left_icon);
        rightIcon = (IconFont) findViewById(R.id.inner_view_share_right_icon);
        moreIcon = (IconFont) findViewById(R.id.inner_view_more_icon);
        leftText = (TextView) findViewById(R.id.inner_view_left_text);
        rightText = (TextView) findViewById(R.id.inner_view_right_text);
        defaultLogo = BitmapLoader.loadBitmap(R.drawable.default_big_logo, 0, 0);
        // Center crop scales the placeholder to cover the image area and trims what overflows.
        bgImage.placeholderDrawable(new BitmapDrawable(context.getResources(), defaultLogo)).scaleType(ScaleType.CENTER_CROP);
        // This string tag survives only when the share type is neither 16 nor 17; otherwise
        // setExShareLayoutState, called just below, replaces both tags with Integer values.
        leftIcon.setTag("VideoShareTipsView");
        rightIcon.setTag("VideoShareTipsView");
        setExShareLayoutState();
        // Looked up after the share icons are configured; setContentCornerRadius reads this field
        // and does nothing while it is null.
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
    }

    protected void bindClickListeners() {
        // The root view gets the same listener, but its id matches no case in onClick, so a tap on
        // the background is taken by this view and does nothing.
        setOnClickListener(this);
        replayIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }


    /**
     * Reads the share type from the ExposedViewManager singleton on every call, so calling it
     * again after the type changes refreshes the icons, colours, tags and labels; any type other
     * than 16 or 17 changes nothing.
     */
    public void setExShareLayoutState() {
        if (ExposedViewManager.getInstance().getShareType() == 16) {
            String qqIcon = ShareHelper.getShareIconName(R.string.icon_qq);
            leftIcon.setIconCode(qqIcon, qqIcon);
            leftIcon.setIconColor(ShareHelper.getShareIconColor(R.color.share_icon_qq));
            // Each Integer tag travels with the view handed to exShareClickListener, so it must
            // stay paired with the icon and label set beside it.
            leftIcon.setTag(Integer.valueOf(5));

            String qzoneIcon = ShareHelper.getShareIconName(R.string.icon_qzone);
            rightIcon.setIconCode(qzoneIcon, qzoneIcon);
            rightIcon.setIconColor(ShareHelper.getShareIconColor(R.color.share_icon_qzone));
            rightIcon.setTag(Integer.valueOf(1));

            leftText.setText("QQ好友");
            rightText.setText("QQ空间");
        } else if (ExposedViewManager.getInstance().getShareType() == 17) {

            String weChatIcon = ShareHelper.getShareIconName(R.string.icon_kbbigwechat);
            leftIcon.setIconCode(weChatIcon, weChatIcon);
            leftIcon.setIconColor(ShareHelper.getShareIconColor(R.color.share_icon_wechat));
            leftIcon.setTag(Integer.valueOf(3));

            // The right icon here is a drawable resource rather than an icon-font glyph, so no
            // icon colour is set for it.
            rightIcon.setImageDrawable(Application.getInstance().getResources().getDrawable(R
                    .drawable.menu_icon_friendcircle));
            rightIcon.setTag(Integer.valueOf(4));

            leftText.setText("微信好友");
            rightText.setText("微信朋友圈");
        }
    }

    /**
     * Without layout params, for example before the view is added to a parent, it creates
     * LinearLayout params; otherwise it edits width and height in place. setLayoutParams is called
     * in both cases so the new size triggers a layout pass.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(width, height);
        } else {
            params.height = height;
            params.width = width;
        }
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Guards against a direct call with null; the framework itself passes the tapped view.
        if (v == null) {
            return;
        }
        // Ids without a case, including this view's own id, fall through and do nothing, and each
        // listener call is skipped while that listener is unset.
        switch (v.getId()) {
            case R.id.inner_view_replay_icon:
                if (replayClickListener != null) {
                    replayClickListener.onClick(v);
                }
                break;
            case R.id.inner_view_more_icon:
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(v, "tips_view");
                }
                break;
            case R.id.inner_view_share_left_icon:
            case R.id.inner_view_share_right_icon:
                if (exShareClickListener != null) {
                    exShareClickListener.onShareClick(v, "tips_view");
                }
                break;
        }

    }

    public void setOnShareClickListener(VideoChannelListItemView.ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setOnExShareClickListener(VideoChannelListItemView.ShareClickListener listener) {
        this.exShareClickListener = listener;
    }

    public void setOnReplayClickListener(View.OnClickListener replayClickListener) {
        this.replayClickListener = replayClickListener;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageLoaderView getBgImage() {
        return bgImage;
    }

    public void setItem(Item item) {
        this.item = item;
    }


    /**
     * Acts only when content_ll was found and its background is a GradientDrawable; any other
     * background is left as it is.
     */
    public void setContentCornerRadius(int radius){
        try {
            if (this.contentLayout != null){
                Drawable drawable = this.contentLayout.getBackground();
                if (drawable != null && (drawable instanceof GradientDrawable)){
                    GradientDrawable gradientDrawable =  (GradientDrawable) drawable;
                    // mutate gives this view its own drawable state, so the new radius does not
                    // leak to other views inflated from the same shape resource.
                    gradientDrawable.mutate();
                    gradientDrawable.setCornerRadius(radius);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
