/*
 * A rank badge drawn as an icon plus a number whose size follows the user's text scale.
 * setTopIndex shows the badge, resizes the badge and its icon to the scaled base sizes, and scales
 * the number's text size. It also switches between a solid look for ranks up to 3 and an outlined
 * look above that.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.bixin.video.view.NumberTypefaceHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.readingplus.R;

/**
 * 微博Card类型里的，左上角尖尖标记，具有特定排名的新闻条目才会有这个图标
 * 是{@link WeiboStyleTitleView}的子View
 */
public class WeiboTopIndexView extends FrameLayout {

    /**
     * These are unscaled base sizes in pixels, loaded once from dimensions; updateSize writes
     * scaled copies into layout params.
     */
    private int containerHeight;
    private int containerWidth;
    private int iconWidth;
    private int iconHeight;
    private TextView indexText;
    private IconFont indexIcon;
    private View container;

    public WeiboTopIndexView(Context context) {
        this(context, null);
    }

    public WeiboTopIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboTopIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDimens();
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_weibo_top_index, this);
        // container is the view itself, so visibility, size and background changes apply to the
        // whole badge.
        container = this;
        indexText = (TextView) findViewById(R.id.index_tv);
        indexIcon = (IconFont) findViewById(R.id.index_if);
        NumberTypefaceHelper.applyNumberFont(indexText);
    }

    private void loadDimens() {
        containerHeight = getResources().getDimensionPixelSize(R.dimen.dp20);
        containerWidth = getResources().getDimensionPixelSize(R.dimen.dp34);
        iconHeight = iconWidth = getResources().getDimensionPixelSize(R.dimen.dp13);//选择正方形
    }

    public void setTopIndex(int topIndex) {
        container.setVisibility(VISIBLE);
        updateSize();
        // The number's size is 15dp in pixels times the text scale, truncated: for example, 30 px
        // at scale 1.1 gives 33.
        int textSize = (int) (getResources().getDimensionPixelOffset(R.dimen.dp15) * SettingManager.getInstance().getTextScale());
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Ranks of 3 and below, including 0 or negatives if passed, get white text on a solid
        // background. Higher ranks get a stroke background and a colored number.
        if (topIndex <= 3) {
            indexText.setTextColor(Color.WHITE);
            indexIcon.setImageResource(R.drawable.icon_newhot_index);
            container.setBackgroundResource(R.drawable.zhuanti_top_index_solid_bg_v2);
        } else {
            indexText.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.new_hot_top_index_color));
            indexIcon.setImageResource(R.drawable.icon_newhot_index_white);
            container.setBackgroundResource(R.drawable.top_index_stroke_bg_v2);
        }
        indexText.setText(String.valueOf(topIndex));
    }

    private void updateSize(){
        // getWidth is 0 before the first layout, so the first call normally resizes. Later calls
        // skip when the laid-out width already matches the scaled width.
        int currentWidth = container.getWidth();
        int newWidth = (int) (containerWidth * SettingManager.getInstance().getTextScale());
        if(currentWidth == newWidth){
            return;
        }
        ViewGroup.LayoutParams dangerousParams = container.getLayoutParams();
        if(dangerousParams != null){
            dangerousParams.width = newWidth;
            // Height is scaled by the same factor: at 2x density and scale 1.2, the 68x40 px
            // container becomes 81x48.
            dangerousParams.height = (int) (containerHeight * SettingManager.getInstance().getTextScale());
            container.setLayoutParams(dangerousParams);
        }
        // The icon is resized in the same pass and keeps its square shape: 26 px at scale 1.2
        // becomes 31 px each way.
        dangerousParams = indexIcon.getLayoutParams();
        if(dangerousParams != null){
            dangerousParams.width = (int) (iconWidth * SettingManager.getInstance().getTextScale());
            dangerousParams.height = (int) (iconHeight * SettingManager.getInstance().getTextScale());
            indexIcon.setLayoutParams(dangerousParams);
        }
    }

}
