package com.tencent.reading.rss.channels.weibo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;
import com.tencent.reading.rss.channels.view.NineImageView;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;

import java.util.ArrayList;

/**
 * 微博样式条目的多图格子：最多显示 count 张，来自条目的图片列表。
 */
public class WeiboNineImageView extends NineImageView {

    private int count = 9;

    public WeiboNineImageView(Context context) {
        super(context);
    }

    public WeiboNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param count   最多显示的图片数
     * @param columns 每行的列数；格子固定为每行 3 列
     * @param type    样式
     */
    public void setCountAndType(int count, int columns, int type) {
        this.count = count;
    }

    public void setUrls(Item item) {
        ArrayList<String> urls = item != null ? WeiboCellHelper.getImageUrls(item) : null;
        int size = urls == null ? 0 : Math.min(urls.size(), count);
        String[] shown = new String[size];
        for (int i = 0; i < size; i++) {
            shown[i] = urls.get(i);
        }
        setUrls(shown, item != null ? item.getImg_face() : null);
    }

    public void setOnGalleryClickListener(ChannelFunctionBinder.GalleryClickListener listener) {
        setItemClickListener(listener);
    }
}
