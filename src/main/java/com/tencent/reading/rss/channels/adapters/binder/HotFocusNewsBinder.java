/*
 * Binds a hot-topic row that shows one large image card for the first entry of the item's special
 * list. onViewCreated runs the prepareBinding hook, reads the corner radius, finds the card,
 * configures it in setupTopImage and then calls onAfterBind, so subclasses can override those
 * hooks to change setup. bindItem loads the image, tag and title only when the special list has
 * entries. Each of those steps reads index 0, and bindTitle also attaches the click handler and
 * the exposure report for that first entry.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;

import com.tencent.reading.hotspot.feeds.FeedsUtils;
import com.tencent.reading.hotspot.feeds.ItemTextHelper;
import com.tencent.reading.hotspot.view.SingleImageItemViewWithTag;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

/**
 * 热点大焦点专题栏目
 *
 */
public class HotFocusNewsBinder extends HotSpotBaseBinder {

    // 图片圆角度值
    protected float imageCorners;

    // 热点大焦点专题
    protected SingleImageItemViewWithTag topImage;

    public HotFocusNewsBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 140;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        prepareBinding();

        // 初始化设置
        imageCorners = ChannelListStyle.getCornerRadius();
        topImage = (SingleImageItemViewWithTag)itemView.findViewById(R.id.top_image);

        setupTopImage();
        onAfterBind();
    }

    /**
     *做绑定相关的前期准备。
     *
     *子类可以重写该方法
     */
    protected void prepareBinding(){}

    /**
     * 子类的附加内容
     */
    @Override
    protected void onAfterBind() {
        super.onAfterBind();
    }

    /**
     * topImage相关参数初始化
     */
    protected void setupTopImage() {
        // 图片宽高比值
        topImage.setImageRatio(1.88f);

        // getDimensionPixelSize returns an int pixel size, which is widened to float for the card.
        float titleSize = context.getResources().getDimensionPixelSize(R.dimen.font14);
        topImage.setTitleSize(titleSize);

        float tagTextSize = context.getResources().getDimensionPixelSize(R.dimen.font16);
        topImage.setTagTextSize(tagTextSize);
        topImage.setImageCorners(imageCorners);
    }

    @Override
    public void bindItem(Item item,  int position) {
        super.bindItem(item, position);

        // 专题列表不为空时才绑定
        if (item.getSpecialListItems() != null && item.getSpecialListItems().length > 0) {
            // 加载图片
            loadImage(item);

            // 绑定标签
            bindTag(item);

            // 绑定标题
            bindTitle(item);
        }
    }

    /**
     * 加载图片
     * @param item
     */
    protected void loadImage(Item item) {
        // Only reached from bindItem after the non-empty check, so index 0 exists here.
        Item firstItem = item.getSpecialListItems()[0];
        topImage.setImageUrl(ChannelItemUtils.getCoverImageUrl(firstItem));
    }

    /**
     * 绑定tag名字，可以在子类中覆写
     * @param item
     */
    protected void bindTag(Item item) {
        String tagTitle = getTagTitle(item);
        topImage.setTagText(tagTitle);
    }

    /**
     * 获取tag名字
     * @param item
     * @return
     */
    protected String getTagTitle(Item item) {
        // The default uses the parent item's own title rather than the first entry's, and
        // subclasses can override this.
        return item.getZhuantiTitle();
    }

    /**
     * 绑定和处理标题
     * @param item
     */
    protected void bindTitle(Item item) {
        Item firstItem = item.getSpecialListItems()[0];

        // icon
        topImage.setTagIcon(ItemTextHelper.getHotTagIcon(firstItem));
        // 标题
        topImage.setTitle(ItemTextHelper.getSubTitleOrTitle(firstItem));
        // 显示的描述
        int totalNum = item.totalNum;
        // Reads the count from the item argument. For example, 12 gives
        // "共12篇报道", and 0 or less gives an empty description.
        String desc =  totalNum > 0 ? "共" + totalNum + "篇报道" : "";
        topImage.setTitleDescText(desc);
        // The click is bound to the first entry, with position 0 and section -1 passed through to
        // both the action and the report.
        bindItemClick(this.topImage, firstItem, 0, -1);
    }
    
    protected void bindItemClick(View view, final Item item, final int position, final int section) {
        // The ref style is computed once at bind time and captured by the listener, so the click
        // and the report use the same value.
        final String refStyle = FeedsUtils.getRefStyle(item);
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Forwards the click to the base item action with flag "0" and true.
                onItemActionWithFlag(v, item, position, section, refStyle, "0", true);
            }
        });
        // The report is sent at bind time, not when the view is clicked.
        onReport(view, item, position, section, refStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_channel_binder_hot_focus_news_list;
    }
}
