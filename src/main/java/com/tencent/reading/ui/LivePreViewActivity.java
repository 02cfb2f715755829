package com.tencent.reading.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.ImgTxtLiveImage;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of a live (rose) post full screen, one page each, starting at the given
 * index. A tap on a picture closes the page.
 */
public class LivePreViewActivity extends BaseActivity {
    private List<ImgTxtLiveImage> images = new ArrayList<>();
    private int startIndex;
    private TextView indexView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("com.tencent.reading.view_image");
        if (extra instanceof List) {
            images = (List<ImgTxtLiveImage>) extra;
        }
        startIndex = getIntent().getIntExtra("com.tencent.reading.view_image_index", 0);
        if (images.isEmpty()) {
            finish();
            return;
        }
        startIndex = Math.max(0, Math.min(startIndex, images.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = DisplayUtils.dip2px(20);
        root.addView(indexView, indexParams);
        setContentView(root);
        pager.setCurrentItem(startIndex);
        showIndex(startIndex);
    }

    private void showIndex(int position) {
        indexView.setText((position + 1) + "/" + images.size());
    }

    /** The original picture when there is one, else the list picture. */
    private static String urlOf(ImgTxtLiveImage image) {
        if (image == null) {
            return "";
        }
        return !TextUtils.isEmpty(image.origUrl) ? image.origUrl : (image.url != null ? image.url : "");
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageLoaderView imageView = new ImageLoaderView(container.getContext());
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.loadUrl(urlOf(images.get(position))).clearTarget();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
