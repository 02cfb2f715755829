package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * 普通文章行，另带专题条（专题名和专题标题），子类按文章类型决定是否显示专题条。
 */
public class ArticleBinder extends NewsRssTextBinder {
    protected View zhuantiBarLayout;
    protected TextView zhuantiBarView;
    protected TextView zhuantiTitleView;

    public ArticleBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initView();
    }

    /**
     * 找专题条的几个 View；布局里没有时都是 null。
     */
    protected void initView() {
        if (this.itemView == null) {
            return;
        }
        this.zhuantiBarLayout = this.itemView.findViewById(R.id.zhuanti_bar_layout);
        this.zhuantiBarView = (TextView) this.itemView.findViewById(R.id.zhuanti_bar_text);
        this.zhuantiTitleView = (TextView) this.itemView.findViewById(R.id.zhuanti_title);
    }
}
