/*
 * A header row for a hotspot card: an image loaded from the item's bar icon, a time label on the
 * right, and a share icon and label further right whose taps reach HeaderClickListener.onClick3.
 * bind drives all three from an Item and a HeaderInfo. The default resource, ratio and scale type
 * passed to the setters take effect only on the next bind. The header image is sized from the
 * icon's stated dimensions, scaled to the screen width and capped at half of it.
 */
package com.tencent.reading.hotspot.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;

public class HotSpotHeader extends LinearLayout {
    private Context context;
    private int defaultHeaderHeight;
    private AsyncImageView headerImage;
    private HeaderClickListener listener;
    private TextView right1Desc;
    private IconFont right1Icon;
    private TextView right2Desc;
    private IconFont right2Icon;
    /**
     * -1 means no default resource. The value is passed straight to the image URL builder when the
     * item has no usable icon.
     */
    private int defaultHeaderRes = -1;
    /**
     * Width-to-height ratio used when the item has no usable bar icon.
     */
    private float defaultHeaderRatio = 4.6875f;
    private ScaleType defaultImageScaleType = ScaleType.FIT_START;

    public interface HeaderClickListener {
        /** The small share label on the header's right (right2Desc) was tapped. */
        void onClick3(View view);
    }

    public HotSpotHeader(Context context) {
        this(context, null);
    }

    public HotSpotHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSpotHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hot_spot_list_header, this, true);
        this.headerImage = (AsyncImageView) findViewById(R.id.header_image);
        this.headerImage.setDefaultImageScaleType(this.defaultImageScaleType);
        this.headerImage.setActualImageScaleType(ScaleType.FIT_START);
        this.right1Icon = (IconFont) findViewById(R.id.right1_icon);
        this.right1Desc = (TextView) findViewById(R.id.right1_desc);
        this.right2Icon = (IconFont) findViewById(R.id.right2_icon);
        this.right2Desc = (TextView) findViewById(R.id.right2_desc);
        // Height of the header image when the item has no sized icon; the width is then left at
        // -2.
        this.defaultHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.dp20);
        setupClickListener();
    }

    protected void setupClickListener() {
        SafeClickListener right2Click = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (HotSpotHeader.this.listener != null) {
                    HotSpotHeader.this.listener.onClick3(v);
                }
            }
        };
        // Sets the share label's click interval to 600. The listener is read at tap time, so
        // setListener may be called after this.
        right2Click.setInterval(600);
        this.right2Desc.setOnClickListener(right2Click);
        // Enlarges the share label's touch area by 50 beyond its visible bounds.
        DisplayUtils.expandClickArea(50, this.right2Desc);
    }

    public void setListener(HeaderClickListener listener) {
        this.listener = listener;
    }

    public void bind(Item item, HeaderInfo headerInfo) {
        loadHeaderImage(this.headerImage, item, this.defaultHeaderRes, this.defaultHeaderRatio);
        // headerInfo must be non-null here, because its timestamp is read before setRight2Info
        // runs.
        setTimeView(headerInfo.getTimestamp());
        setRight2Info(headerInfo);
    }

    private void setRight2Info(HeaderInfo headerInfo) {
        if (headerInfo == null) {
            setRight2Content(-1, "");
        } else {
            setRight2Content(headerInfo.getIconResId(), headerInfo.getText());
        }
    }

    private void setTimeView(String timestamp) {
        try {
            // The timestamp is in seconds and is multiplied by 1000 before formatting; for
            // example, "90" becomes 90000 ms. Zero, negative or empty text hides the label, and so
            // does non-numeric text through the catch. right1Icon is hidden in every branch.
            if (!TextUtils.isEmpty(timestamp) && Long.valueOf(timestamp).longValue() > 0) {
                setRight1Desc(StringUtils.formatTime(Long.valueOf(timestamp).longValue() * 1000));
                this.right1Icon.setVisibility(View.GONE);
            } else {
                setRight1Desc("");
                this.right1Icon.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setRight1Desc("");
            this.right1Icon.setVisibility(View.GONE);
        }
    }

    private void setRight1Desc(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.right1Desc.setVisibility(View.VISIBLE);
            this.right1Desc.setText(text);
            return;
        }
        this.right1Desc.setVisibility(View.GONE);
    }

    private void setRight2Content(int iconRes, String text) {
        // Both a real icon resource and non-empty text are needed. If either is missing, the icon
        // and label are both hidden.
        if (iconRes != -1 && !TextUtils.isEmpty(text)) {
            this.right2Icon.setVisibility(View.VISIBLE);
            this.right2Desc.setVisibility(View.VISIBLE);
            // The icon is a string resource read through the application and passed as the
            // icon-font code for both arguments.
            String iconText = Application.getInstance().getString(iconRes);
            this.right2Icon.setIconCode(iconText, iconText);
            this.right2Desc.setText(text);
            return;
        }
        this.right2Icon.setVisibility(View.GONE);
        this.right2Desc.setVisibility(View.GONE);
    }

    public void setDefaultHeaderRes(int defaultHeaderRes) {
        this.defaultHeaderRes = defaultHeaderRes;
    }

    public void setDefaultHeaderRatio(float defaultHeaderRatio) {
        this.defaultHeaderRatio = defaultHeaderRatio;
    }

    public void setDefaultImageScaleType(ScaleType defaultImageScaleType) {
        this.defaultImageScaleType = defaultImageScaleType;
    }

    protected void loadHeaderImage(AsyncImageView image, Item item, int defaultHeaderRes, float defaultHeaderRatio) {
        if (image == null) {
            return;
        }
        String zhuTiBarIcon = item == null ? "" : item.zhuantiBarIcon;
        int zhuTiBarIconHeight = item == null ? 0 : item.zhuantiBarIconHeight;
        int zhuTiBarIconWidth = item == null ? 0 : item.zhuantiBarIconWidth;
        // Sizing from the icon needs both a URL and positive dimensions. A URL without dimensions
        // still loads, but in the default-height box with the default ratio and resource.
        boolean isIconSet = !TextUtils.isEmpty(zhuTiBarIcon);
        boolean isIconSuccess = zhuTiBarIconHeight > 0 && zhuTiBarIconWidth > 0;
        float imageRatio = defaultHeaderRatio;
        int defaultRes = defaultHeaderRes;
        int maxWidth = (int) ((ChannelListStyle.screenWidth * 1.0f) / 2.0f);
        if (isIconSet && isIconSuccess) {
            // Example: on a 1080 px screen a 600x120 icon gives ratio 5 and scale 1. setViewSize
            // then caps the width at 540 and the height at 108, and the ratio stays 5.
            imageRatio = (zhuTiBarIconWidth * 1.0f) / zhuTiBarIconHeight;
            defaultRes = qb.weapp.R.color.transparent;
            // Icon sizes are given for a 1080px wide screen
            float scale = (ChannelListStyle.screenWidth * 1.0f) / 1080.0f;
            int realWidth = (int) (zhuTiBarIconWidth * scale);
            int realHeight = (int) (zhuTiBarIconHeight * scale);
            setViewSize(image, realWidth, realHeight, maxWidth);
        } else {
            // -2 is never above maxWidth, so only the height is fixed here.
            setViewSize(image, -2, this.defaultHeaderHeight, maxWidth);
        }
        image.setDefaultImageScaleType(this.defaultImageScaleType);
        image.setImageRatio(imageRatio);
        image.setUrl(ImageUrlBuilder.of(zhuTiBarIcon, null, null, defaultRes).build());
    }

    protected void setViewSize(AsyncImageView image, int width, int height, int maxWidth) {
        if (image == null) {
            return;
        }
        int width2 = width;
        int height2 = height;
        // A maxWidth of zero or less disables the cap. When the cap applies, the height is scaled
        // by maxWidth divided by width to keep the aspect ratio.
        if (maxWidth > 0 && width2 > maxWidth) {
            float scale = (maxWidth * 1.0f) / width2;
            int width3 = maxWidth;
            int height3 = (int) (scale * height2);
            height2 = height3;
            width2 = width3;
        }
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Creates layout params when the view has none yet. Otherwise it changes the existing
        // ones, and setLayoutParams below reapplies them.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width2, height2);
        } else {
            layoutParams.width = width2;
            layoutParams.height = height2;
        }
        image.setLayoutParams(layoutParams);
    }

    /**
     * Values the card passes to bind. An iconResId of -1 or empty text hides the share content,
     * and the timestamp is text holding seconds.
     */
    public static class HeaderInfo {
        private int iconResId;
        private String text;
        private String timestamp;

        public HeaderInfo(int iconResId, String text, String timestamp) {
            this.iconResId = iconResId;
            this.text = text;
            this.timestamp = timestamp;
        }

        public int getIconResId() {
            return this.iconResId;
        }

        public String getText() {
            return this.text;
        }

        public String getTimestamp() {
            return this.timestamp;
        }
    }
}
