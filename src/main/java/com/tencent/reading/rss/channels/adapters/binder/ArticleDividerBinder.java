/*
 * Restyles a channel list row for a dark look after the default binding has run. The delegate's
 * margin strip shrinks to half a dip with a translucent colour, the row background turns dark and
 * the dislike control is hidden. The title's paint colour then depends on whether the article was
 * read. All of this reads fields of the delegate, so those views must exist once super.bindItem
 * returns.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

/**
 * 自定义的文章分割视图样式
 */
public class ArticleDividerBinder extends DefaultChannelBinder {

    public ArticleDividerBinder(BaseChannelListItemBinder delegate) {
        super(delegate);
    }

    @Override
    public void bindItem(Item item, int itemPosition) {
        // Runs the default binding first, so the overrides below replace the sizes and colours it
        // set rather than being replaced by them.
        super.bindItem(item, itemPosition);

        applyDividerStyle(item, itemPosition);
    }

    /**
     * 应用分割视图样式
     */
    private void applyDividerStyle(Item item, int itemPosition) {
        if (delegate.itemView != null) {
            // 修改分割视图的高度
            if (delegate.marginView != null) {
                ViewGroup.LayoutParams lp =
                        delegate.marginView.getLayoutParams();
                if (lp != null) {
                    lp.height = DisplayUtils.dipToPx(0.5f);
                    delegate.marginView.setLayoutParams(lp);
                }
                delegate.marginView.setBackgroundColor(Color.parseColor("#19ffffff"));
            }

            // 修改背景色为深色
            delegate.itemView.setBackgroundColor(Color.parseColor("#1C1C1E"));

            //去掉点击更多按钮
            if(delegate.dislikeView != null){
                delegate.dislikeView.setVisibility(View.GONE);
            }
            // 设置标题颜色
            applyTitleColor(item, delegate.textLayoutView);
        }
    }

    private void applyTitleColor(Item item, TextLayoutView textLayoutView) {

        // The colour is set directly on the layout's paint, so each link in that chain must exist;
        // otherwise the title keeps whatever colour binding gave it.
        if (item == null || textLayoutView == null || textLayoutView.getLayout() == null ||
                textLayoutView.getLayout().getPaint() == null) {
            return;
        }

        // 已读与未读使用不同的字体颜色
        String newsID = item.getId();
        // Items of article type 100 that carry a version are tracked as read under id plus
        // version, so each version has its own read state. For example, id 123 with version 2
        // gives the key 1232.
        if ("100".equals(item.getArticletype()) && !StringUtils.isEmpty(item.getA_ver())) {
            newsID += item.getA_ver();
        }
        if (NewsReadPrefs.isRead(newsID)) {
            textLayoutView.getLayout().getPaint().setColor(Color.parseColor("#b3ffffff"));
        } else {
            textLayoutView.getLayout().getPaint().setColor(Color.parseColor("#ffffff"));
        }
    }
}
