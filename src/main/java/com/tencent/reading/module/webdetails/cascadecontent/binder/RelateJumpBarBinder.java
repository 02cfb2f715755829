/*
 * Binds a jump-bar row that shows text taken from the item's prebuilt text layout. This comes on
 * top of the base click and block handling and the shared background rule.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.webdetails.cascadecontent.CascadeContentAdapter;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateJumpBarBinder extends BaseRelateBinder {
    private TextView jumpWordView;

    public RelateJumpBarBinder(Context context, int i) {
        super(context, i);
    }

    @Override
    protected void findViews() {
        this.contentView = this.itemView.findViewById(R.id.related_news_jump_bar_root);
        this.jumpWordView = (TextView) this.itemView.findViewById(R.id.related_news_jump_word);
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    @Override
    public void bindData(Item item, SimpleNewsDetail simpleNewsDetail, int i, int i2, View.OnClickListener onClickListener, List<Item> list) {
        super.bindData(item, simpleNewsDetail, i, i2, onClickListener, list);
        updateBackground(item, i, list);
        updateJumpWord(item);
    }

    private void updateJumpWord(Item item) {
        Layout textLayout;
        // The text comes from the layout cached for the type that
        // CascadeContentAdapter.resolveItemType picks. When the item is not a RelateNewsItem or
        // has no such layout, the view keeps whatever text an earlier binding left.
        if ((item instanceof RelateNewsItem) && this.jumpWordView != null && (textLayout = item.getTextLayout(CascadeContentAdapter.resolveItemType(item))) != null) {
            this.jumpWordView.setText(textLayout.getText());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.related_news_jump_channel_block_new;
    }
}
