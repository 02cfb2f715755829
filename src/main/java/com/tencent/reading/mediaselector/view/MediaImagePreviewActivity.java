/*
 * Shows local media images full screen in a pager, either to tick items into the shared selection
 * and confirm them, or to delete items from the list being previewed. readIntent fixes the mode,
 * start index and list before bindViews uses them to pick which bars show and to build the
 * adapter, and setListeners then wires the clicks, the selection event stream and page changes.
 * currentPosition is shared state: page changes write it, and the tick and confirm handlers read
 * it. Selection lives in the SelectionManager singleton, while confirm and delete results leave
 * through the EventBus. Tapping an image toggles the bars and the system UI flags.
 */
package com.tencent.reading.mediaselector.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.mediaselector.ObservableList.ObservableArrayList;
import com.tencent.reading.mediaselector.ObservableList.ObservableListBase;
import com.tencent.reading.mediaselector.LocalMediaFolderManager;
import com.tencent.reading.mediaselector.MediaSelectorConfig;
import com.tencent.reading.mediaselector.adapter.GridMediaAdapter;
import com.tencent.reading.mediaselector.event.MediaConfirmEvent;
import com.tencent.reading.mediaselector.event.SelectionChangeEvent;
import com.tencent.reading.mediaselector.selection.SelectionManager;
import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.model.LocalMediaFolder;
import com.tencent.reading.pubweibo.event.MediaDeleteEvent;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity itself is the click listener for confirm, count, delete and every page's image, and
 * the system UI listener on the decor view.
 */
public class MediaImagePreviewActivity extends NavActivity implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener {

    public static final String TAG = "MediaImagePreviewActivity";
    private ViewPager viewPager;
    private Subscription selectionSubscription;

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * 发送数据
     */
    private TextView confirmText;

    /**
     * 勾选
     */
    private ImageView selectImage;

    private RelativeLayout bottomBar;

    private TextView selectNumText;

    private TextView deleteText;
    private TextView positionText;


    private TitleBar titleBar;

    /**
     * Wraps the title bar; toggleBars hides and shows this whole container, not just the bar.
     */
    private FrameLayout titleBarLayout;

    /**
     * 操作模式
     * 0-下方出现勾选和发送按钮
     * 其他-上方出现删除按钮，为1时不显示位置
     */
    private int actionMode;

    /**
     * 开始预览的位置
     */
    private int startPosition;

    /**
     * 媒体列表
     */
    private List<LocalMedia> medias;

    /**
     * Created lazily by getHandler and used here only to cancel pending hideUiRunnable callbacks.
     */
    private Handler delayHandler;

    /**
     * Set only when medias is an ObservableArrayList, and kept so onDestroy can unregister the
     * same instance.
     */
    private ListChangeCallback listCallback;

    /**
     * Looked up by the folder name from the intent; its media list is used only when no list extra
     * was passed.
     */
    private LocalMediaFolder folder;

    private PreviewPagerAdapter adapter;

    /**
     * Index of the shown page, set from startPosition in bindViews and then by showPosition; the
     * delete branch of onClick reads the pager directly through a local of the same name.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media_preview);

        setupViews();
    }


    /**
     * Order matters: bindViews reads actionMode, startPosition and medias filled by readIntent,
     * and setListeners needs the views bound first.
     */
    private void setupViews() {
        readIntent();

        bindViews();

        setListeners();
    }


    private void bindViews() {
        positionText = findViewById(R.id.preview_position);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        deleteText = findViewById(R.id.preview_delete);

        selectImage = findViewById(R.id.preview_select);

        confirmText = findViewById(R.id.preview_confirm);
        selectNumText = findViewById(R.id.preview_select_num);

        bottomBar = findViewById(R.id.preview_bottom_bar);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftIconColor(R.color.title_bar_back_icon_color_white);


        ImmersiveUtils.applyImmersive(findViewById(R.id.title_bar_layout), this, 0);

        // Mode 0 is the picking mode with the bottom bar, tick and confirm; any other mode shows
        // delete and an "n / total" counter instead.
        if (actionMode == 0) {
            deleteText.setVisibility(View.GONE);

            positionText.setVisibility(View.GONE);

            bottomBar.setVisibility(View.VISIBLE);

            selectImage.setVisibility(View.VISIBLE);

            // The start index comes from the intent unchecked, so with 3 medias and a start of 5
            // the tick is simply left unselected.
            if (startPosition < medias.size()) {
                selectImage.setSelected(medias.get(startPosition).isSelected());
            }

            // Select mode 1 hides the tick and the count; updateSelectedCount also returns early
            // in that mode, so the count stays hidden afterwards.
            if (MediaSelectorConfig.getInstance().selectMode == 1) {
                selectImage.setVisibility(View.GONE);
                selectNumText.setVisibility(View.GONE);
            } else {
                selectImage.setVisibility(View.VISIBLE);
                selectNumText.setVisibility(View.VISIBLE);
            }

        } else {
            bottomBar.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);
            // Converts the zero-based index for display, e.g. start 0 with 4 medias reads "1 / 4".
            positionText.setText(String.format(Locale.getDefault(), "%d / %d", startPosition + 1, medias.size()));

            selectImage.setVisibility(View.GONE);
        }
        // Runs after the mode branch, so mode 1 ends with delete shown but the counter hidden.
        if (actionMode == 1) {
            positionText.setVisibility(View.GONE);
        }

        viewPager = findViewById(R.id.preview_viewpager);

        // readIntent replaces a null list with an empty one, so this check always passes here.
        if (medias != null) {
            adapter = new PreviewPagerAdapter(medias, this);

            // The callback holds weak references so the list it is registered on does not keep the
            // adapter or activity strongly reachable.
            if (medias instanceof ObservableArrayList) {
                listCallback = new ListChangeCallback(new WeakReference<>(adapter), new WeakReference<>(this));

                ((ObservableArrayList) medias).addOnListChangedCallback(listCallback);
            }

            viewPager.setAdapter(adapter);

            // Only an index inside the list is applied to the pager.
            if (startPosition < medias.size()) {
                viewPager.setCurrentItem(startPosition);
            }

            currentPosition = startPosition;
        }

        // Starts the badge from the global selection, which may already hold items picked before
        // this screen opened.
        updateSelectedCount(SelectionManager.getInstance().getSelectedMedias().size());
    }


    private void setListeners() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();

                //BOSS埋点
                BossReporter.trackEvent(Application.getInstance(), "boss_local_photo_preview_back");
            }
        });

        deleteText.setOnClickListener(this);

        confirmText.setOnClickListener(this);

        selectNumText.setOnClickListener(this);

        // Toggles the current media: unselect is always allowed, but select is refused with a
        // warning toast once the selection holds GridMediaAdapter.maxSelectNum items, e.g. with a
        // limit of 9 and 9 picked nothing changes and no report is sent.
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastClick()) {
                    return;
                }

                // Guards against an empty list or a stale index before touching medias.
                if (medias != null && currentPosition < medias.size()) {
                    PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                    wrapper.put("from", "from_preview");

                    if (selectImage.isSelected()) {
                        SelectionManager.getInstance().unselect(medias.get(currentPosition), true);
                        selectImage.setSelected(false);

                        wrapper.put("click_type", "unselect");

                    } else {
                        if (SelectionManager.getInstance().getSelectedMedias().size() >= GridMediaAdapter.maxSelectNum) {
                            TipsToaster.getInstance().showWarning(String.format(Locale.getDefault(), Application.getInstance().
                                    getString(R.string.weibo_select_media_max_num), GridMediaAdapter.maxSelectNum));

                            return;
                        }

                        SelectionManager.getInstance().select(medias.get(currentPosition), true);

                        selectImage.setSelected(true);

                        wrapper.put("click_type", "select");
                    }

                    BossReporter.trackEventWithProps(Application.getInstance(), "boss_local_media_photo_checkbox_click", wrapper);
                }
            }
        });

        //选中状态变化时刷新已选数量
        selectionSubscription = EventBus.getInstance().observe(SelectionChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SelectionChangeEvent>() {
                    // observeOn delivers this on the main thread, so the badge TextView is only
                    // touched there whatever thread posted the event.
                    @Override
                    public void call(SelectionChangeEvent selectionChangeEvent) {
                        updateSelectedCount(SelectionManager.getInstance().getSelectedMedias().size());
                    }
                });

        // Keeps currentPosition, the tick state and the counter in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Lets onSystemUiVisibilityChange react when the system clears the low-profile flag on its
        // own.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }


    /**
     * Previous visibility flags, starting at 0, kept to work out which bits changed between
     * callbacks.
     */
    int lastUiVisibility;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // XOR leaves only the changed bits, e.g. last = LOW_PROFILE and now 0 gives diff =
        // LOW_PROFILE; that case, a cleared low-profile bit, reapplies only the base hideFlags and
        // cancels any pending hideUiRunnable.
        int diff = lastUiVisibility ^ visibility;
        lastUiVisibility = visibility;

        // 状态栏显示与隐藏同步
        if ((diff & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0 && (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
            setSystemUiHidden(true);
        }
    }


    /**
     * Does no bounds check; callers pass either a pager page or a position already checked by
     * isValidPosition.
     */
    private void showPosition(int position) {
        currentPosition = position;

        selectImage.setSelected(medias.get(position).isSelected());

        positionText.setText(String.format(Locale.getDefault(), "%d / %d", position + 1, medias.size()));
    }


    /**
     * With a folder name, a passed list wins and the folder's list is the fallback; without one,
     * only the passed list is used. Either way medias ends non-null, possibly empty, so later code
     * need not null-check it.
     */
    private void readIntent() {
        if (getIntent() != null) {
            actionMode = getIntent().getIntExtra("action_mode", 0);
            startPosition = getIntent().getIntExtra("start_position", 0);

            String folderName = getIntent().getStringExtra("folder");

            if (!StringUtils.isEmpty(folderName)) {
                folder = LocalMediaFolderManager.getInstance().getFolder(folderName);

                //优先采用传入的图片列表
                medias = getIntent().getParcelableArrayListExtra("media_list");

                if (medias == null && folder != null) {
                    medias = folder.getMedias();
                }
            } else {
                medias = getIntent().getParcelableArrayListExtra("media_list");
            }
        }

        if (medias == null) {
            medias = new ArrayList<>();
        }
    }


    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so confirm or delete cannot fire twice.
        if (DisplayUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.preview_confirm:
            case R.id.preview_select_num:
                // An empty list or stale index makes confirm do nothing rather than throw.
                if (currentPosition >= medias.size()) {
                    return;
                }
                //不检测maxNum
                LocalMedia media = medias.get(currentPosition);

                //未选中任何图片时，选中当前张
                if (SelectionManager.getInstance().getSelectedMedias().size() == 0 && !media.isSelected()) {
                    // With nothing selected, confirming selects the shown media so the event
                    // carries at least that one; the max count is not checked because the
                    // selection is empty.
                    SelectionManager.getInstance().select(media, true);

                    PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                    wrapper.put("from", "from_preview");
                    wrapper.put("click_type", "select");

                    BossReporter.trackEventWithProps(Application.getInstance(), "boss_local_media_photo_checkbox_click", wrapper);
                }

                // Posts the SelectionManager list itself, then closes the screen.
                EventBus.getInstance().post(new MediaConfirmEvent(0, true, SelectionManager.getInstance().getSelectedMedias(), true));

                quitActivity();

                //BOSS埋点
                BossReporter.trackEvent(Application.getInstance(), "boss_local_photo_preview_confirm");
                break;
            case R.id.preview_delete:
                // Delete works only in modes 1 and 2 and on a non-empty list, and takes the index
                // from the pager rather than the field.
                if ((actionMode == 2 || actionMode == 1) && !CollectionUtils.isEmpty(medias)) {
                    int currentPosition = viewPager.getCurrentItem();

                    // The adapter holds this same list object, so removal shrinks its count
                    // directly.
                    LocalMedia deletedMedia = medias.remove(currentPosition);

                    //同步刷新媒体列表，并定位到可见项
                    viewPager.getAdapter().notifyDataSetChanged();

                    // Steps back one page, clamped at 0: deleting index 2 of 4 shows index 1, "2 /
                    // 3"; deleting index 0 of 3 stays at 0, now the next item; deleting the only
                    // item leaves 0 outside the empty list, so the screen closes.
                    int newPosition = currentPosition - 1;

                    if (newPosition < 0) {
                        newPosition = 0;
                    }

                    if (isValidPosition(newPosition)) {
                        viewPager.setCurrentItem(newPosition);

                        showPosition(newPosition);
                    } else {
                        quitActivity();
                    }

                    // Posted after navigating or closing, carrying this activity's class and the
                    // removed media.
                    EventBus.getInstance().post(new MediaDeleteEvent(getClass(), deletedMedia));
                }
                break;
            // Fired by the image view on every page, set in instantiateItem.
            case R.id.touchImageView:
                toggleControls();
                break;
        }
    }


    private void toggleControls() {
        // Passes true when LOW_PROFILE is currently set, e.g. flags with LOW_PROFILE lead to only
        // stable and layout-fullscreen being applied, and the bars toggle alongside.
        setSystemUiHidden((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0);

        toggleBars();
    }


    private boolean isValidPosition(int position) {
        return position >= 0 && position < this.medias.size();
    }


    /**
     * A count of 0 uses INVISIBLE, so the badge keeps its layout space.
     */
    private void updateSelectedCount(int count) {
        if (MediaSelectorConfig.getInstance().selectMode == 1) {
            return;
        }

        if (count > 0) {
            selectNumText.setText(String.valueOf(count));
            selectNumText.setVisibility(View.VISIBLE);
        } else {
            selectNumText.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops selection events from updating views of a destroyed activity.
        if (selectionSubscription != null && !selectionSubscription.isUnsubscribed()) {
            selectionSubscription.unsubscribe();
        }

        // Unregisters the callback so the list stops calling into this screen after it is gone.
        if (listCallback != null && medias != null && medias instanceof ObservableArrayList) {
            ((ObservableArrayList) medias).removeOnListChangedCallback(listCallback);
        }
    }

    /**
     * Base flags applied on every call, letting content lay out behind the system bars at a stable
     * size.
     */
    int hideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Acts only on API 23 and above. hide false adds LOW_PROFILE and FULLSCREEN to the base flags;
     * a pending hideUiRunnable is cancelled when hide is true or the flags already match the
     * current visibility.
     */
    void setSystemUiHidden(boolean hide) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = hideFlags;
            if (!hide) {
                flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            if ((flags == getWindow().getDecorView().getSystemUiVisibility()) || hide) {
                Handler handler = getHandler();
                if (handler != null) {
                    handler.removeCallbacks(hideUiRunnable);
                }
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }


    /**
     * Applies the low-profile fullscreen flags through setSystemUiHidden(false).
     */
    Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            setSystemUiHidden(false);
        }
    };


    /**
     * Flips the title container each time; the bottom bar is flipped only in mode 0, because other
     * modes keep it gone.
     */
    private void toggleBars() {
        if (titleBarLayout.getVisibility() == View.VISIBLE) {
            titleBarLayout.setVisibility(View.GONE);
        } else {
            titleBarLayout.setVisibility(View.VISIBLE);
        }

        if (actionMode == 0) {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Inflates a fresh view for each page and removes it on destroy, with no recycling.
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        private List<LocalMedia> medias;
        private Context context;

        public PreviewPagerAdapter(List<LocalMedia> medias, Context context) {
            this.medias = medias;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LocalMedia media = medias.get(position);

            // Inflated without a parent and added by hand; the returned view is the page key,
            // matched by identity in isViewFromObject.
            View previewView = LayoutInflater.from(context).inflate(R.layout.layout_preview_image, null, false);

            TouchImageView imageView = previewView.findViewById(R.id.touchImageView);

            imageView.setOnClickListener(MediaImagePreviewActivity.this);

            // Wraps the raw path with the file scheme and stores it as the view's tag before
            // loading.
            String path = Scheme.FILE.wrap(media.getPath());

            imageView.setTag(path);

            imageView.loadImage(path, null, 0, false);

            container.addView(previewView);

            return previewView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.medias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which keeps
         * pages correct after a delete shifts the indexes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * 监听数据变化，刷新adapter
     */
    private static class ListChangeCallback extends ObservableListBase.ListChangedCallback {

        /**
         * If the adapter has been collected, get() returns null and the refresh below throws,
         * which is caught and printed.
         */
        private WeakReference<PreviewPagerAdapter> adapterRef;
        private WeakReference<MediaImagePreviewActivity> activityRef;

        public ListChangeCallback(WeakReference<PreviewPagerAdapter> adapterRef, WeakReference<MediaImagePreviewActivity> activityRef) {
            this.adapterRef = adapterRef;
            this.activityRef = activityRef;
        }

        @Override
        public void onChanged(ObservableListBase tObservableListBase) {

        }

        /**
         * Only range changes refresh the pager; the other list callbacks are left empty.
         */
        @Override
        public void onItemRangeChanged(ObservableListBase observableList, int i, int i1) {
            try {
                adapterRef.get().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemRangeInserted(ObservableListBase observableList, int i, int i1) {

        }

        @Override
        public void onItemRangeMoved(ObservableListBase observableList, int i, int i1, int i2) {

        }

        @Override
        public void onItemRangeRemoved(ObservableListBase observableList, int i, int i1) {

        }
    }


    /**
     * Creates the handler on first use, bound to the calling thread's looper, which is the main
     * thread for every caller here.
     */
    private Handler getHandler() {
        if (delayHandler == null) {
            delayHandler = new Handler();
        }

        return delayHandler;
    }
}
