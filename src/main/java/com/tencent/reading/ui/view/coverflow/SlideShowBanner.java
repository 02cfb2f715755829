/*
 * Shows a looping, auto-advancing image banner with one indicator dot per image. setData stores
 * the image URL list. initPager then attaches the adapter, which reports Integer.MAX_VALUE pages
 * and maps each page to its position modulo the list size, and starts at a large multiple of that
 * size; initIndicators rebuilds the dots. The page-change listener keeps currentPosition and the
 * dot states in step with the pager, while startAutoPlay runs an Rx interval on the main thread
 * that moves one page forward each period. Dot size, spacing, period and animation settings are
 * read only when dots are built or playback starts, so they take effect only if set before setData
 * or startAutoPlay.
 */
package com.tencent.reading.ui.view.coverflow;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.ArrayUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 自动轮播的图片 Banner，带指示点
 */
public class SlideShowBanner extends ConstraintLayout {

    /**
     * One animator is shared by all dots; it is retargeted to whichever dot becomes selected
     * before it starts.
     */
    private Animator scaleUpAnimator;
    /**
     * Maps each dot index to whether that dot is currently enlarged, so the animators run only
     * when a dot changes state.
     */
    private SparseBooleanArray dotStates;
    private LinearLayout indicatorLayout;
    private PagerAdapter adapter;
    private NoScrollViewPager viewPager;
    private OnItemClickListener itemClickListener;
    private List<String> dataList;
    /**
     * Non-null while auto-play is subscribed; startAutoPlay checks it so it does not start a
     * second interval.
     */
    private Subscription autoPlaySubscription;
    /**
     * False when there is a single image, and the auto-play filter then drops every tick.
     */
    private boolean scrollEnabled;
    private boolean pageListenerAdded;
    private Animator scaleDownAnimator;
    private int dotWidth;
    private int dotHeight;
    private int dotSpace;
    /**
     * Raw pager position of the selected page, not a data index; auto-play increments it to move
     * forward.
     */
    private int currentPosition;
    /**
     * Milliseconds before the first auto-play tick, while period is the gap between later ticks
     * and is the value setDelay changes.
     */
    private int initialDelay = 3000;
    private int period = 4000;
    private boolean autoPlay = true;
    private boolean needAnimation = true;
    /**
     * Used for inflation and for the activity cast in startAutoPlay.
     */
    private Context context;

    public class ImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With data present the count is effectively endless, so the user can keep swiping
            // either way; a null list gives no pages.
            if (dataList == null) {
                return 0;
            } else {
                return Integer.MAX_VALUE; // 返回一个最大数
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            if (ArrayUtils.isEmpty(dataList)) {
                return null;
            }

            // 传过来的position会一直叠加，要用其与数据长度取余才是对应的每个item的position
            final int finalPosition = position % dataList.size();

            final View view = inflater.inflate(R.layout.mine_tab_better_banner_entry_item, null);

            final AsyncImageView imageView = view.findViewById(R.id.mine_tab_better_banner_icon);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The placeholder bitmap is decoded again for every page created.
            Bitmap defaultDrawable = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.pure_drawable);

            imageView.setUrl(ImageUrlBuilder.of(dataList.get(finalPosition), null, defaultDrawable, -1).build());

            // 绑定页面点击事件
            bindClickListener(view, finalPosition);

            // 处理container
            container.addView(view);
            // 返回view用来系统标注object
            return view;
        }

        // 绑定ViewPager点击事件
        private void bindClickListener(final View view, final int pos) {
            // The listener receives the data index, not the raw pager position, and
            // DisplayUtils.isFastClick() filters out repeated taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DisplayUtils.isFastClick()) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(pos);
                    }
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Runs after each batch of page changes, so the edge check happens as soon as the
            // pager reaches an end.
            recenterPosition();
        }

        public void recenterPosition() {
            if (viewPager == null || ArrayUtils.isEmpty(dataList)) {
                return;
            }

            int totalSize = dataList.size();
            int currentPair = viewPager.getCurrentItem();

            // 滑到边界时重新定位
            if (currentPair == 0) {
                // The jump is made without animation so the pager does not stay at page 0, where
                // it could not scroll further left. With 3 images, position 0 becomes 3, which
                // shows the same image.
                viewPager.setCurrentItem(totalSize, false);
            } else if (currentPair == Integer.MAX_VALUE - 1) {
                viewPager.setCurrentItem(totalSize - 1, false);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, which is how a new or null list takes effect.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by the inflated view itself, since instantiateItem returns it.
            return arg0 == arg1;
        }
    }

    public SlideShowBanner(Context context) {
        this(context, null);
    }

    public SlideShowBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are inflated and animators loaded up front, but no pages or dots exist until setData
     * is called.
     */
    public SlideShowBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAnimators();
    }

    /**
     * 用于外部设置数据，要求为图片集合
     *
     * @param dataList
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
        // A null list empties the pager. An empty list is stored, but the pager and dots are left
        // as they were.
        if (ArrayUtils.isEmpty(dataList)) {
            if (dataList == null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        initPager();
        initIndicators();
    }

    public void startAutoPlay() {

        if (autoPlaySubscription != null) {
            return;
        }

        // The cast requires the context to be a LifeCycleBaseFragmentActivity, and the interval
        // ends when that activity is destroyed. Ticks arrive after initialDelay and then every
        // period milliseconds, and they are handled on the main thread.
        autoPlaySubscription = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .compose(((LifeCycleBaseFragmentActivity) context)
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // Ticks are dropped, not queued, while auto-play is off or there is only
                        // one image.
                        return autoPlay && viewPager != null && scrollEnabled;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aLong) {
                        // Because onPageSelected updates currentPosition, auto-play continues from
                        // wherever the user last swiped.
                        ++currentPosition;
                        viewPager.setCurrentItem(currentPosition, true);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // Errors are only logged, and in RxJava an error ends the stream.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) {
                        LogUploader.debug("SlideShowBanner", "SlideShowBanner exception:" + e.getMessage());
                    }
                });
    }

    public void stopAutoPlay() {
        if (autoPlaySubscription != null) {
            autoPlaySubscription.unsubscribe();
            // Clearing the field lets a later startAutoPlay subscribe again.
            autoPlaySubscription = null;
        }
    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * 设置图片宽高比
     * @param ratio 宽高比
     */
    public void setImageAspectRatio(float ratio) {
        if (ratio > 0) {
            // Height 0 lets the constraint's dimension ratio decide the height. The ratio is width
            // over height, so 2 makes the pager half as tall as it is wide, and ratios of zero or
            // less are ignored.
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = 0;
            viewPager.setLayoutParams(lp);

            ConstraintSet cs = new ConstraintSet();
            cs.clone(this);
            cs.setDimensionRatio(viewPager.getId(), String.valueOf(ratio));
            cs.applyTo(this);
        }
    }

    private void initPager() {
        if (viewPager == null) {
            return;
        }
        // An adapter passed earlier to setAdapter is kept, and an ImageAdapter is created only
        // when none is set.
        if (adapter == null) {
            adapter = new ImageAdapter(context);
        }
        if (!pageListenerAdded) {
            // The flag stops repeated setData calls from adding several listeners.
            initPageListener();
            pageListenerAdded = true;
        }
        viewPager.setAdapter(adapter);
        // 从一个较大的位置开始，便于向两侧循环滑动
        viewPager.setCurrentItem(dataList.size() * 100);

        if (dataList.size() == 1) {
            // 单个时不能滑动
            setScrollEnabled(false);
        } else {
            setScrollEnabled(true);
        }
    }

    private void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
        if (viewPager != null) {
            viewPager.setCanScroll(enable);
        }
        if (indicatorLayout != null) {
            if (enable) {
                // 只有多个时才显示指示点
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot row's space in the layout.
                indicatorLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initIndicators() {
        if (ArrayUtils.isEmpty(dataList)) {
            return;
        }

        int itemSize = dataList.size();
        // Dot views and states are rebuilt from scratch on each call, using the dot size and
        // spacing current at that moment.
        dotStates = new SparseBooleanArray();
        indicatorLayout.removeAllViews();

        for (int i = 0; i < itemSize; i++) {
            View dotView = new View(context);
            // 填充指示点
            dotView.setBackgroundResource(R.drawable.mine_tab_banner_dot_unselected);

            // 布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            if (i != 0) {
                params.leftMargin = dotSpace;
            }
            indicatorLayout.addView(dotView, params);
            dotStates.put(i, false);
        }
        //第一个点需要放大
        indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.mine_tab_banner_dot_selected);
        // The list is non-empty here, so child 0 exists, and it matches the starting pager
        // position set in initPager.
        scaleUpAnimator.setTarget(indicatorLayout.getChildAt(0));
        if (needAnimation) {
            // With animation off, the dot only changes its background and is not enlarged, but its
            // state is still recorded as enlarged.
            scaleUpAnimator.start();
        }
        dotStates.put(0, true);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_tab_better_banner_entry, this, true);
        viewPager = view.findViewById(R.id.mine_tab_better_banner);
        indicatorLayout = view.findViewById(R.id.mine_tab_better_indicator);
        // These are the default dot size and gap, which setDotSize and setDotSpace override if
        // called before setData.
        dotWidth = context.getResources().getDimensionPixelSize(R.dimen.dp7);
        dotHeight = context.getResources().getDimensionPixelSize(R.dimen.dp2);
        dotSpace = context.getResources().getDimensionPixelSize(R.dimen.dp2);
    }

    private void initAnimators() {
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.mine_tab_banner_scale_to_large);
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.mine_tab_banner_scale_to_small);
    }

    private void initPageListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the empty check, so auto-play continues from the page actually
                // shown.
                currentPosition = position;

                if (ArrayUtils.isEmpty(dataList)) {
                    return;
                }

                // 保证position所对应的是dataList中的哪条数据
                int newPosition = 0;
                if (dataList.size() != 0) {
                    newPosition = position % dataList.size();
                }

                // 改变指示点的状态
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    if (i == newPosition) {
                        indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.mine_tab_banner_dot_selected);
                        // Only a dot that changes state is animated, so selecting the same dot
                        // again does not restart its animation.
                        if (!dotStates.get(i)) {
                            scaleUpAnimator.setTarget(indicatorLayout.getChildAt(i));
                            if (needAnimation) {
                                scaleUpAnimator.start();
                            }
                            dotStates.put(i, true);
                        }
                    } else {
                        indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.mine_tab_banner_dot_unselected);
                        if (dotStates.get(i)) {
                            scaleDownAnimator.setTarget(indicatorLayout.getChildAt(i));
                            if (needAnimation) {
                                scaleDownAnimator.start();
                            }
                            dotStates.put(i, false);
                        }
                    }
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        if (viewPager != null && adapter != null) {
            // The pager is updated only when both exist; a null adapter is still stored, so the
            // next setData creates an ImageAdapter.
            viewPager.setAdapter(this.adapter);
        }
    }

    /**
     * Registers the callback that ImageAdapter pages call on a click, passing the data index.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDotSize(int width, int height) {
        dotWidth = width;
        dotHeight = height;
    }

    public void setDotSpace(int space) {
        dotSpace = space;
    }

    public void setDelay(int delay) {
        // Changes only the gap between ticks, not the first delay, and is read only when
        // startAutoPlay subscribes.
        period = delay;
    }

    public void setNeedAnimation(boolean needAnimation) {
        // Checked each time a dot becomes selected or deselected.
        this.needAnimation = needAnimation;
    }

    public interface OnItemClickListener {
        /**
         * 点击子条目事件
         *
         * @param position 当前条目位置
         */
        void onItemClick(int position);
    }
}
