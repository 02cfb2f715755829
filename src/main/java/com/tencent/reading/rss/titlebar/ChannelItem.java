/*
 * Draws one channel tab. It holds a TextView with the trimmed channel name, an optional left image
 * set as the text's compound drawable, an optional ImageView that swaps between selected and
 * unselected icon bitmaps, and a red dot drawn in onDraw. initTextView must run before bind,
 * because bind and getChlName use the TextView and channel it sets. bind sets paddings and the
 * fixed width and starts asynchronous icon loads; BitmapCallback stores each loaded bitmap and
 * shows it. updateIconForOffset switches icons near the ends of a swipe's offset range, and the
 * text shows whenever no bitmap is available.
 */
package com.tencent.reading.rss.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 频道栏 频道条目View
 */
public class ChannelItem extends FrameLayout {

    /**
     * Passed with the channel name to StringUtils.trimToLength in getChlName; it is not used as a
     * padding in this class.
     */
    protected static int defaultPadding = 4;

    protected float textSize;
    TextView textView;

    private ImageView iconView;
    /**
     * Height of the name's first character, set by getTextHeight or setTextHeight; onDraw uses it
     * to place the red dot above the text and reads 0 until it is set.
     */
    private int textHeight;
    private int channelGapPx;
    private int selectedIconWidthPx;
    private int unselectedIconWidthPx;
    /**
     * Must be set whenever needShowTips is true, since onDraw draws it without a null check.
     */
    private Drawable redDot;
    private boolean needShowTips;

    private int fixedHeight;//频道栏高度
    private int fixedWidth;//频道宽度

    private Channel channel;

    /**
     * Each stays null until its load succeeds, and applyIcon then shows the text instead of an
     * icon.
     */
    private Bitmap selectedIconBitmap;
    private Bitmap unselectedIconBitmap;

    private Rect tmpRect = new Rect();
    private boolean iconApplied = false;

    public ChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelItem(Context context) {
        super(context);
    }

    public ChannelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setChannelGapPx(int gapPx) {
        this.channelGapPx = gapPx;
    }

    public void setRedDot(Drawable drawable) {
        this.redDot = drawable;
    }

    public void setNeedShowTips(boolean need) {
        this.needShowTips = need;
    }

    public boolean getNeedShowTips() {
        return needShowTips;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dot is drawn only on unselected tabs. Its centre sits where the right padding begins
        // (bind sets that padding to channelGapPx / 2), and its bottom sits on the top of the
        // vertically centred text. Example: width 200, gap 40, height 120, textHeight 40 and a
        // 16x16 dot give x = 200 - 20 - 8 = 172 and y = 40 - 16 = 24. save and restoreToCount undo
        // the translate for later drawing.
        if (needShowTips && !isSelected()) {
            int count = canvas.save();
            int height = getHeight();
            int x = getWidth() - channelGapPx / 2 - redDot.getIntrinsicWidth() / 2;
            int y = (height - textHeight) / 2 - redDot.getIntrinsicHeight();
            canvas.translate(x, y);
            redDot.setBounds(0, 0, redDot.getIntrinsicWidth(), redDot.getIntrinsicHeight());
            redDot.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    /**
     * 初始化频道文字
     */
    public void initTextView(Channel channel, float textSize, int normalColor) {
        // A ViewGroup skips onDraw by default; turning that off lets the red dot be drawn.
        setWillNotDraw(false);
        int fontColor = channel.getFontColor();
        this.channel = channel;

        //初始化文字栏
        textView = new TextView(getContext());
        addTextView(textView);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        // A channel font colour of -1 means none, so normalColor is used; the size is set in
        // pixels, not sp.
        textView.setTextColor(fontColor != -1 ? fontColor : normalColor);
    }

    /**
     * add textview
     */
    protected void addTextView(TextView textView) {
        addView(textView);
    }


    /**
     * 计算图标宽度
     */
    private int computeIconWidth(Channel channel, int channelBarIconWidth, int channelBarIconHeight) {
        int iconWidth;
        // With no icon width, one dp15 per character of the full name is used. With a width but no
        // height, width / fixedHeight * fixedHeight gives back about the width itself, or 0 when
        // fixedHeight is 0 because the float result is NaN. Otherwise the icon is scaled to
        // fixedHeight with its aspect kept: a 90x30 icon with fixedHeight 60 gets 180. fixedHeight
        // must be set first, as bind does.
        if (channelBarIconWidth == 0) {
            iconWidth = getResources().getDimensionPixelSize
                    (R.dimen.dp15) * channel.getChannelName().length();//兼容旧的字体资源没有宽度
        } else {
            if (channelBarIconHeight == 0) {//如果高度读取不到，则默认为 FixedHeight
                iconWidth = (int) ((float) channelBarIconWidth / (float) fixedHeight * fixedHeight);
            } else {
                iconWidth = (int) ((float) channelBarIconWidth / channelBarIconHeight * fixedHeight);
            }
        }
        return iconWidth;
    }

    /**
     * 下载图标
     *
     * @param url
     */
    private void loadIcon(String url, final ResultCallback<Bitmap> callback) {
        // An empty URL starts no load and never calls back, so the matching bitmap stays null.
        // Results arrive on the main thread, and a load error calls back with null.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance()
                    .with(Application.getInstance().getApplicationContext())
                    .priority(Priority.HIGH)
                    .loadUrl(url)
                    .getBitmapObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            super.onNext(bitmap);
                            callback.onCallback(bitmap);
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onCallback(null);
                        }
                    });
        }
    }

    /**
     * 计算当前频道选中偏移量,返回boolean 表示是否应用了图标 {@link BitmapCallback}
     * @param leaving 表示从当前 will leave
     * @param offset 取值[0,1]
     *
     * 记住此处的isSelected 是指前一次频道！！而不是进入了的频道的isSelected 调用时请勿颠倒顺序
     */
    protected boolean updateIconForOffset(boolean leaving, float offset) {
        // At offset 0 the icon for the current state is shown and false is returned. A selected
        // tab switches to its unselected icon when leaving at 0.9 or more, or when not leaving at
        // 0.1 or less. An unselected tab does the reverse at the mirrored ends, and between 0.1
        // and 0.9 nothing changes. Example: selected, leaving, offset 0.95 shows the unselected
        // icon and returns true. && binds tighter than ||, so each condition pairs one direction
        // with one threshold.
        boolean isSelected = isSelected();
        if (isSelected) {
            if(offset == 0 ){
                applyIcon(selectedIconBitmap, selectedIconWidthPx, fixedHeight);
            }
            else if(leaving && offset >= 0.9 || !leaving && offset <= 0.1 ){
                applyIcon(unselectedIconBitmap, unselectedIconWidthPx, fixedHeight);
                return true;
            }
        } else {
            if(offset == 0){
                applyIcon(unselectedIconBitmap, unselectedIconWidthPx, fixedHeight);
            }
            else if(leaving&&offset <= 0.1 || !leaving && offset >=0.9 ){
                applyIcon(selectedIconBitmap, selectedIconWidthPx, fixedHeight);
                return true;
            }
        }
        return false;
    }

    /**
     * 应用图标，bitmap为空时显示文字
     * @param bitmap
     * @param w
     * @param h
     */
    private void applyIcon(Bitmap bitmap, int w, int h) {
        // A null bitmap falls back to the text. A non-null bitmap needs iconView, which bind
        // creates whenever an icon URL exists; this class only gets bitmaps from those loads. The
        // text goes INVISIBLE rather than GONE, so it keeps its layout space, and the icon size is
        // written into iconView's current LayoutParams.
        if (bitmap == null) {
            textView.setVisibility(VISIBLE);
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        } else {
            textView.setVisibility(INVISIBLE);
            iconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = w;
            params.height = h;
            iconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Stores a loaded icon in the selected or unselected slot, then shows the icon for the current
     * state. A null result leaves the slot unchanged, so the text or an earlier bitmap stays.
     */
    private class BitmapCallback implements ResultCallback {
        private final boolean isSelectedIcon;

        @Override
        public void onCallback(Object result) {
            storeIcon((Bitmap)result);
        }

        public BitmapCallback(boolean isSelectedIcon) {
            this.isSelectedIcon = isSelectedIcon;
        }

        public void storeIcon(Bitmap res){
            if(res != null){
                if (isSelectedIcon) {
                    selectedIconBitmap = res;
                } else {
                    unselectedIconBitmap = res;
                }
            }
            // isSelected() fills the leaving argument, which offset 0 ignores, so this just shows
            // the icon or text matching the current selection.
            updateIconForOffset(isSelected(), 0);
        }
    }

    public int getTextHeight() {
        String chlName = getChlName();
        Rect rect = new Rect();
        // Measures only the first character, so the name must be non-empty; the result is cached
        // in textHeight for onDraw.
        textView.getPaint().getTextBounds(chlName, 0, 1, rect);
        textHeight = rect.height();
        return textHeight;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    private String getChlName() {
        // A missing channel gives an empty name.
        return channel != null ? StringUtils.trimToLength(channel.getChannelName(), defaultPadding) : "";
    }

    /**
     * 绑定信息
     *  @param chlPos     当前项在list中的位置
     * @param chlGap     频道项之间间距
     * @param height     频道栏高度
     * @param listener   频道点击事件
     * @param currChlid  当前选中频道
     * @param channel    频道对象
     */
    public void bind(int chlPos, final int chlGap, int height, OnClickListener listener, String currChlid, Channel channel) {
        // The first tab gets the title-bar left margin and the others get half the gap on the
        // left, and every tab gets half the gap on the right, so neighbours end up a full gap
        // apart. Example: chlGap 40 gives 20 on each side and 40 between tabs.
        int lpadding = computeLeftPadding(chlPos, currChlid, chlGap);
        int radding = chlGap / 2;
        setPadding(lpadding, 0, radding, 0);
        // LinearLayout params, so the parent is meant to be a LinearLayout; the item wraps its
        // width and fills its height.
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(linearLayout);
        textView.setText(getChlName());
        //左icon
        if (!TextUtils.isEmpty(channel.unSelectedIconLeft)) {
            loadIcon(channel.unSelectedIconLeft, new ResultCallback() {
                @Override
                public void onCallback(Object result) {
                    applyUnselectedIcon((Bitmap)result);
                }

                public void applyUnselectedIcon(Bitmap res) {
                    if (res != null) {
                        // A new BitmapDrawable has empty bounds, and setCompoundDrawables draws
                        // only within the bounds set on it. The icon is therefore sized here to
                        // dp52 high with its aspect kept: a 100x50 bitmap with dp52 at 156 px
                        // becomes 312 px wide.
                        BitmapDrawable unselectedIconDrawable = new BitmapDrawable(textView.getResources(), res);
                        Rect rect = unselectedIconDrawable.getBounds();
                        int height = textView.getContext().getResources().getDimensionPixelSize(R.dimen.dp52);
                        rect.bottom = rect.top + height;
                        rect.right = rect.left + Math.round((float) res.getWidth() / res.getHeight() * height);
                        unselectedIconDrawable.setBounds(rect);
                        textView.setCompoundDrawables(unselectedIconDrawable, null, null, null);
                    }
                }
            });

        }
        // Must come before computeIconWidth, which scales icon widths to fixedHeight.
        setFixedHeight(height);//频道栏高度的调整，左右间距的调整，图标宽度高度的调整
        if (!TextUtils.isEmpty(channel.channelBarIcon) || !TextUtils.isEmpty(channel.unSelectedChannelBarIcon)) {
            // Icons come from the channel argument, while the name, width and tip below come from
            // the channel passed to initTextView. The ImageView starts hidden and is shown only
            // when a bitmap is applied.
            iconView = new ImageView(getContext());
            iconView.setVisibility(GONE);
            loadIcon(channel.channelBarIcon, new BitmapCallback(true));
            loadIcon(channel.unSelectedChannelBarIcon, new BitmapCallback(false));

            selectedIconWidthPx = computeIconWidth(channel, channel.channelBarIconWidth, channel.channelBarIconHeight);
            unselectedIconWidthPx = computeIconWidth(channel, channel.unSelectedChannelBarIconWidth, channel.unSelectedChannelBarIconHeight);
            LayoutParams iconParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParam.gravity = Gravity.CENTER;
            addView(iconView, iconParam);
        }
        //频道内容宽度
        int chWidth = TextUtils.isEmpty(this.channel.channelBarIcon)
                && TextUtils.isEmpty(this.channel.unSelectedChannelBarIcon) ?
                (int) textView.getPaint().measureText(getChlName()) :
                Math.max(selectedIconWidthPx, unselectedIconWidthPx);
        int width = chWidth + lpadding + radding;
        setFixedWidth(width);
        // The position is kept as an Integer tag on the view.
        setTag(Integer.valueOf(chlPos));
        setOnClickListener(listener);
        setChannelGapPx(chlGap);
        // The red dot is enabled for channels whose isAddFromDetail is true.
        setNeedShowTips(this.channel != null && this.channel.isAddFromDetail());
    }

    public Channel getChannel() {
        return channel;
    }



    public String getChlid() {
        return getChannel() == null ? "" : getChannel().getServerId();
    }



    public int computeLeftPadding(int chlPos, String currChlid, int chlGap) {
        int lpad = 0;
        if (chlPos == 0) {
            lpad = getContext().getResources().getDimensionPixelOffset(R.dimen.titlebar_left_margin);
        } else {
            lpad = chlGap / 2;
        }
        return lpad;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Scales the whole item, text and icon together, and returns false here.
     */
    protected boolean applyScale(float scaleFactor, float offset, boolean isLeftScale) {
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
        return false;
    }

    public void refreshUnselectedIcon() {
        // Shows the stored unselected icon, or the text when that icon has not loaded.
        applyIcon(unselectedIconBitmap, unselectedIconWidthPx, fixedHeight);
    }
}
