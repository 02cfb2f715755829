/*
 * Renders one video search result row: a thumbnail, a title with search words highlighted, a
 * channel tag, the duration and the publish time. initView inflates the layout and sizes the image
 * and its mask. setData binds a VideosEntity and an optional Item. setWordList has to be called
 * before setData for highlighting to apply. The title colour reflects whether the item was
 * selected or already read.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.kkvideo.detail.util.DetailHelper;
import com.tencent.reading.kkvideo.detail.view.VideoDetailListBaseView;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.List;

/**
 * 视频搜索结果的列表项
 */
public class VideoSearchResultItemView extends VideoDetailListBaseView {

    private ImageLoaderView imageView;
    private TextView titleView;
    private VideosEntity videoEntity;
    private ChannelSmallTipsView smallTipsView;
    private View maskView;
    private TextView playCountView;
    private SearchKeywordHighlighter searchHighlighter;
    private List<SearchSingleWord> wordList;
    private TextView tagNameView;


    public VideoSearchResultItemView(Context context) {
        super(context);
    }

    public VideoSearchResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSearchResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.video_search_result_list_item_layout, this);
        imageView = (ImageLoaderView) findViewById(R.id.list_item_video_image);
        titleView = (TextView) findViewById(R.id.list_title_text);
        tagNameView = (TextView)findViewById(R.id.tag_name);
        smallTipsView = (ChannelSmallTipsView) findViewById(R.id.video_flag);
        playCountView = (TextView) findViewById(R.id.play_count);
        maskView = findViewById(R.id.video_mask);
        searchHighlighter = new SearchKeywordHighlighter();

        adjustImageLayout();
    }

    @Override
    public void setData(Object... datas) {
        // The first argument must be a VideosEntity; otherwise the row keeps its previous content.
        if (datas == null || datas.length <= 0 || !(datas[0] instanceof VideosEntity)) {
            return;
        }
        VideosEntity videoEntity = (VideosEntity) datas[0];
        if (null == videoEntity) {
            return;
        }
        this.videoEntity = videoEntity;

        if (null == this.videoEntity) {
            return;
        }

        Item item = null;
        // An optional second Item argument supplies the publish time and the channel tag.
        if (datas.length > 1 && datas[1] instanceof Item) {
            playCountView.setVisibility(View.VISIBLE);
            item = (Item) datas[1];
            setPublishTime(item);
        }

        setVideoImagView(this.videoEntity.getImageurl());

        // Highlighting applies only once setWordList has supplied words.
        if (searchHighlighter != null && wordList != null) {
            searchHighlighter.setWords(wordList);
            SpannableStringBuilder ssb = searchHighlighter.highlight(this.videoEntity.getTitle());
            titleView.setText(ssb);
        } else {
            titleView.setText(this.videoEntity.getTitle());
        }
        int minCommentTextSize = getContext().getResources().getDimensionPixelSize(
                R.dimen.video_detail_recommend_item_text_size);
        // Example: a 16px dimension at text scale 1.2 gives 19.2px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minCommentTextSize * SettingManager.getInstance().getTextScale());

        smallTipsView.setVisibility(View.VISIBLE);
        // The tag shows only for an Item with a non-empty channel name.
        if (item != null && !StringUtils.isEmpty((CharSequence) item.getChlname())) {
            tagNameView.setTextColor(getResources().getColor(R.color.video_detail_uploader_icon_color));
            tagNameView.setVisibility(View.VISIBLE);
            tagNameView.setText(item.getChlname());
        } else {
            tagNameView.setVisibility(View.GONE);
        }
        // Passes false, so the colour depends only on read state.
        setTitleColor(false, this.videoEntity.getId());
        // Shows the entity's time description next to the play icon.
        smallTipsView.setTextAndIcon(this.videoEntity.getTimeDesc(), R.string.icon_play);
    }


    private void adjustImageLayout() {
        // The placeholder bitmap is loaded at the same item width and height as the image.
        Bitmap defaultbitmap = BitmapLoader.loadBitmap(R.drawable.default_small_logo, DetailHelper.itemWidth, DetailHelper.itemHeight);
        imageView.placeholderDrawable(new BitmapDrawable(getContext().getResources(), defaultbitmap));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Missing params are created as generic ones. The align-right rule is added only when the
        // existing params are RelativeLayout params.
        if (params == null) {
            params = new ViewGroup.LayoutParams(DetailHelper.itemWidth, DetailHelper.itemHeight);
        } else {
            params.width = DetailHelper.itemWidth;
            params.height = DetailHelper.itemHeight;
        }
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        imageView.setLayoutParams(params);
        // The mask gets the same params object, so it matches the image's size and placement.
        maskView.setLayoutParams(params);
    }

    private void setVideoImagView(String url) {
        imageView.scaleType(ScaleType.GOLDEN_SELECTION).loadUrl(url).clearTarget();
    }

    /**
     * Selected takes precedence over read; unread titles get the default colour.
     */
    public void setTitleColor(boolean isSelected, String newsId) {
        if (isSelected) {
            titleView.setTextColor(getResources().getColor(R.color.video_detail_recommend_item_title_selected_color));
        } else if (NewsReadPrefs.isRead(newsId)) {
            titleView.setTextColor(ChannelItemUtils.titleReadedColor);
        } else {
            titleView.setTextColor(ChannelItemUtils.titleColor);
        }
    }

    private void setPublishTime(Item item) {
        if (null == item) {
            return;
        }
        String timeStr;
        // The timestamp is in seconds and becomes milliseconds. Example: 1,500,000 s gives
        // 1,500,000,000 ms.
        try {
            timeStr = StringUtils.formatTime(Long.valueOf(item.getTimestamp()) * 1000);
        } catch (Exception e) {
            // Any parse or format failure leaves the time text empty.
            playCountView.setText("");
            return;
        } catch (Throwable e) {
            // Other throwables also clear the text but are then rethrown.
            playCountView.setText("");
            throw e;
        }
        playCountView.setText(timeStr);
    }

    /**
     * Only the setData call after this one uses the words.
     */
    public void setWordList(List<SearchSingleWord> wordList) {
        this.wordList = wordList;
    }
}
