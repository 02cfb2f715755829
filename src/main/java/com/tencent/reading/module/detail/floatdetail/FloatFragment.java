/*
 * Shows an item's detail page as a child fragment inside a floating panel laid over the current
 * screen. show() routes a content id, plus the original Uri for push entries, into the
 * float_container slot, while a routed loading child reports loading, error with retry, or done.
 * When a child attaches, two chained lifecycle observers wait for the child's view and then, 200
 * ms later, reveal the mask and action button and restyle the child's title bar and bottom
 * padding. The back key, a fully opened slide, a title bar tap and a fallback_jump success all
 * tear down the children and remove this fragment. The action button instead slides out and then
 * opens a tab channel activity before tearing down.
 */
package com.tencent.reading.module.detail.floatdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.detail.AbsNewsFragment;
import com.tencent.reading.module.detail.BaseBizFragment;
import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.privacy.PersonalPrivacyController;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.multiple.BaseActivityEventFragment;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseFragment;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;
import com.tencent.thinker.bizmodule.redirect.ItemDetailRouter;
import com.tencent.thinker.bizmodule.redirect.push.PushRouter;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.components.StatefulLoadingFragment;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

import java.util.List;
import java.util.Properties;

/**
 * 浮层样式显示详情页Fragment
 */

public class FloatFragment extends BaseBizFragment implements AbsNewsFragment.ContentOffsetProvider {

    /**
     * Key of the parcelable Uri that show() reads only when the entry source is "push".
     */
    public static final String KEY_URI = "uri";

    public static final String TAG = "FloatFragment";

    /**
     * Event names sent to BossReporter when show() routes a page and when the action button is
     * clicked.
     */
    public static final String BOSS_FLOAT_NEWS_DETAIL_SHOW = "boss_float_news_detail_show";
    public static final String BOSS_FLOAT_ACTION_BTN_CLICK = "boss_float_action_btn_click";
    /*
     * 区分浮层按钮位置
     * key：insert_style
     * value：layer_detail 浮层按钮触发详情页
     */
    public static final String KEY_INSERT_STYLE = "insert_style";
    public static final String VALUE_INSERT_STYLE = "layer_detail";
    public static final String NEW_VALUE_INSERT_STYLE = "float_detail";
    /**
     * Argument keys read by show(); an empty content id stops show() right after the loading state
     * appears.
     */
    public static final String KEY_CONTENT_ID = "kd_content_id";
    public static final String KEY_FROM = "from";
    /**
     * Arguments of the last show() call that got past the empty-id check; the loading fragment's
     * retry click replays them, and stays inactive while this is null.
     */
    private Bundle lastBundle;
    /**
     * Hidden in onViewCreated, made visible 200 ms after a child's view is created, and hidden
     * again on every teardown.
     */
    View actionButton;
    private FloatContainerView floatContainer;
    /**
     * Non-null while a loading child is tracked; hideLoading clears it so the next
     * showLoadingState or showError routes a fresh one.
     */
    private StatefulLoadingFragment loadingFragment;
    private ViewGroup titleBar;
    /**
     * Registered with a FloatHostCallback host in onAttach, so key events the host forwards reach
     * dispatchKeyEvent here.
     */
    private FloatFragment.KeyEventListener keyListener = new FloatFragment.KeyEventListener() {
        @Override
        public boolean onKeyEvent(KeyEvent event) {
            return dispatchKeyEvent(event);
        }
    };
    /**
     * Watches the child fragment's own lifecycle; at ON_START the child's view exists, so its view
     * lifecycle owner can be read and the shared fragmentObserver attached to it.
     */
    private FloatFragment.MyLifecycleObserver childObserver = new FloatFragment.MyLifecycleObserver() {
        /*
         * 子Fragment启动后，监听其View的生命周期
         */
        @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        void onStart() {
            if (fragment != null) {
                // One fragmentObserver instance serves every child, so each started child
                // overwrites the fragment it acts on.
                fragmentObserver.setFragment(fragment);
                fragment.getViewLifecycleOwner().getLifecycle().addObserver(fragmentObserver);
            }
        }
    };

    /**
     * Runs when a child's view lifecycle reaches ON_CREATE; LifecycleRegistry replays missed
     * events to a newly added observer, so this fires as soon as childObserver adds it.
     */
    FloatFragment.MyLifecycleObserver fragmentObserver = new FloatFragment.MyLifecycleObserver() {
        @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE)
        void onCreateView() {
            // Queued for every child, the loading fragment included, so the mask and action button
            // appear 200 ms after the first child view.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    showMaskView();
                    if (actionButton != null) {
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
            // The loading child keeps its own layout; only real detail pages get the float title
            // bar and bottom padding.
            if (fragment instanceof StatefulLoadingFragment) {
                return;
            }
            // 处理布局
            setupTitleBar(fragment);
            applyBottomPadding(fragment);
        }

        @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
        void onDestroy() {

        }
    };

    /**
     * Runs for each child added, loading and detail alike: child sliding is disabled so only this
     * panel slides, detail fragments read their offset from this fragment, and the back guide is
     * turned off.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof SlidingBaseFragment) {
            ((SlidingBaseFragment) childFragment).disableSlidingLayout(true);
        }
        childObserver.setFragment(childFragment);
        childFragment.getLifecycle().addObserver(childObserver);
        if (childFragment instanceof AbsNewsFragment) {
            ((AbsNewsFragment) childFragment).registerDetailContainerInterface(FloatFragment.this);
        }
        if (childFragment instanceof DetailHost) {
            ((DetailHost) childFragment).setIfAllowShowBackGuide(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing FloatHostCallback forwards key events; with any other host, the
        // back key is not routed to this fragment.
        if (context instanceof FloatFragment.FloatHostCallback) {
            ((FloatFragment.FloatHostCallback) context).register(keyListener);
        }
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, while getContext still returns the host.
        if (getContext() instanceof FloatFragment.FloatHostCallback) {
            ((FloatFragment.FloatHostCallback) getContext()).unRegister();
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh creation routes the arguments; on restore, saved state under TAG is cleared
        // instead of reshowing. A missing activity or arguments leaves the panel empty.
        if (savedInstanceState == null) {
            if (getActivity() == null || getArguments() == null) {
                return;
            }
            show(getArguments());
        } else {
            FragmentHelper.clearFragmentState(getActivity(), TAG);
        }
    }


    /**
     * The loading state comes first, so even an empty content id leaves the loading child visible
     * and skips routing, reporting and lastBundle.
     */
    public void show(Bundle args) {
        showLoadingState();
        String contentId = args.getString(KEY_CONTENT_ID);
        String from = args.getString(KEY_FROM);
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        final RouterRequest request = Router.buildFragmentNamedRequest(this,
                contentId, from).build();
        // Push entries wrap the KEY_URI Uri in an intent so the PushRouter interceptor sees the
        // original link.
        if (!TextUtils.isEmpty(from) && "push".equals(from)) {
            // 推送进入时带上原始Uri
            Intent intent = new Intent();
            intent.setData((Uri) (args.getParcelable(KEY_URI)));
            request.addInterceptor(new PushRouter()).setIntent(intent);
        }

        // The detail lands in float_container under TAG, the same slot the loading child uses; the
        // route runs with state loss disallowed.
        request.addInterceptor(new ItemDetailRouter(contentId))
                .setExtras(args)
                .into(R.id.float_container, TAG)
                .setAllowStateLoss(false);
        request.setCallback(new RouterCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                // A success whose extras carry fallback_jump=true closes the panel at once through
                // the finishing teardown.
                if (request.getExtras().getBoolean("fallback_jump")) {
                    setVisibleState(true);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showError(errCode, errMsg);
            }
        }).prepare().execute();

        // The show event is reported and lastBundle stored only after the route executes, so a
        // retry replays these same arguments.
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("version", "6.1.30");
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), BOSS_FLOAT_NEWS_DETAIL_SHOW, properties);
        lastBundle = args;

        // The personal privacy dialog is dismissed while the panel shows; setVisibleState shows it
        // again on teardown.
        PersonalPrivacyController.Companion.getInstance().dismissPersonalDialog(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_float_news_detail;
    }

    /**
     * Status 7 is set once and the reference dropped, so repeated calls do nothing until a new
     * loading child exists.
     */
    public void hideLoading() {
        if (loadingFragment != null) {
            loadingFragment.setStatus(7);
            loadingFragment = null;
        }
    }

    /**
     * Creates the loading child lazily; the null check remains because routing may return no
     * fragment.
     */
    private void showLoadingState() {
        if (loadingFragment == null) {
            createLoadingFragment();
        }
        if (loadingFragment != null) {
            loadingFragment.setStatus(3);
        }
    }

    /**
     * Only the loading child's status changes here; the error code and message are not displayed.
     */
    private void showError(int errCode, String errMsg) {
        if (loadingFragment == null) {
            createLoadingFragment();
        }
        if (loadingFragment != null) {
            loadingFragment.setStatus(2);
        }
    }

    /**
     * Routed through the "/loading" path into float_container under the tag "/loading"; getResult
     * may be null, so every caller checks.
     */
    private void createLoadingFragment() {
        loadingFragment = (StatefulLoadingFragment) Router.buildFragmentRequestFromString(this,
                "/loading")
                .into(R.id.float_container, "/loading")
                .prepare()
                .getResult();
        if (loadingFragment != null) {
            // Retry sets status 3 and reruns show with the stored arguments; show then sets status
            // 3 again through showLoadingState.
            loadingFragment.setOnErrorLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastBundle != null) {
                        loadingFragment.setStatus(3);
                        show(lastBundle);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        floatContainer = (FloatContainerView) findView(R.id.float_container);
        actionButton = findView(R.id.float_action);

        // The button and mask start hidden and are revealed by fragmentObserver once a child view
        // exists.
        actionButton.setVisibility(View.GONE);

        hideMaskView();
        setSlideDirection(4);
        initListeners();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of back is consumed and closes the panel; the key-up and
        // repeated downs fall through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                setVisibleState(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initListeners() {
        setPanelSlideListener(new SlidingLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset, int top, int bottom) {

            }

            @Override
            public void onPanelOpened(View panel, boolean isCollapsed) {
                // Sliding the panel fully open counts as a dismissal and finishes the children.
                setVisibleState(true);
            }

            @Override
            public void onPanelClosed(View panel) {

            }

            @Override
            public void onPanelStartOpen(View panel) {

            }
        });

        // A tap slides the content out and then opens the daily timeline tab; the click event is
        // reported immediately, before the animation ends.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut(true);
                Properties properties = new PropertiesSafeWrapper();
                properties.setProperty("version", "6.1.30");
                BossReporter.trackEventWithProps(AppGlobals.getApplication(), BOSS_FLOAT_ACTION_BTN_CLICK, properties);
            }
        });
    }

    /**
     * autoDestroy=true finishes each BaseActivityEventFragment child via performFinish(false) and
     * removes the rest; false removes every child directly. This fragment is removed only when an
     * activity exists, but the privacy dialog is reshown either way.
     */
    private void setVisibleState(boolean autoDestroy) {
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            if (!CollectionUtils.isEmpty(list)) {
                for (Fragment fragment : list) {
                    if (autoDestroy && fragment instanceof BaseActivityEventFragment) {
                        ((BaseActivityEventFragment) fragment).performFinish(false);
                    } else {
                        FragmentHelper.removeFragment(getChildFragmentManager(), fragment);
                    }
                }
            }
            FragmentHelper.removeFragment(getFragmentManager(), this);
        }
        PersonalPrivacyController.Companion.getInstance().showPersonalDialog(getActivity());
    }

    /**
     * 移除子Fragment及自身，不调用performFinish
     */
    private void removeChildFragments() {
        // Same teardown as setVisibleState(false) except that the privacy dialog is not shown
        // again; consumeChildFinishEvent uses it.
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            if (!CollectionUtils.isEmpty(list)) {
                for (Fragment fragment : list) {
                    FragmentHelper.removeFragment(getChildFragmentManager(), fragment);
                }
            }
            FragmentHelper.removeFragment(getFragmentManager(), this);
        }
    }

    /**
     * Opens the tab first, then removes children without performFinish, since the user is leaving
     * for another screen.
     */
    private void openDailyTimeline() {
        openTabActivity(getContext(), "daily_timeline");
        setVisibleState(false);
    }

    private void openTabActivity(Context context, String channel) {
        // A null context or empty channel skips the launch.
        if (context == null || TextUtils.isEmpty(channel)) {
            return;
        }
        Uri uri = Uri.parse(String.format("qnreading://tab_reading?mode=0&from=inner&chlid=%s", channel));

        // The explicit SplashActivity class makes the intent direct, while the Uri and extra carry
        // the target tab; CLEAR_TOP reuses an existing instance in the task.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("splash_activity_intent_from_article_block", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    private void animateOut(final boolean openTimeline) {
        // Without a context or content view nothing happens, so the tap or title bar click neither
        // animates nor tears down.
        if (getContext() == null || contentView == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The teardown is posted so fragment removal runs after the animation callback
                // returns.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (openTimeline) {
                            openDailyTimeline();
                        } else {
                            setVisibleState(true);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(anim);
    }

    /**
     * Package-private so the delayed runnable in fragmentObserver can call it.
     */
    final void showMaskView() {
        if (getMaskView() != null) {
            getMaskView().setVisibility(View.VISIBLE);
        }
    }

    private void hideMaskView() {
        if (getMaskView() != null) {
            getMaskView().setVisibility(View.GONE);
        }
    }

    /**
     * Gets title bar from the specific fragment which either it has or not.
     *
     * @param fragment target
     */
    private void setupTitleBar(final Fragment fragment) {
        // Needs the child's root to be a ViewGroup, since a float title bar may be inserted into
        // it.
        if (fragment == null || !(fragment.getView() instanceof ViewGroup) || fragment.getContext() == null) {
            return;
        }

        // Lookup order is news_detail_title_bar, web_detail_title_bar, then title_bar; only a bar
        // found by the two fallback ids gets a dark gray parent background.
        titleBar = fragment.getView().findViewById(R.id.news_detail_title_bar);
        if (titleBar == null) {
            titleBar = fragment.getView().findViewById(R.id.web_detail_title_bar);
            if (titleBar == null) {
                titleBar = fragment.getView().findViewById(R.id.title_bar);
            }
            if (titleBar != null && titleBar.getParent() instanceof View) {
                ((View) titleBar.getParent()).setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
        // An immersive video toolbar is kept as is, and the method returns before attaching the
        // close click listener.
        if (titleBar == null) {
            titleBar = fragment.getView().findViewById(R.id.fragment_immsersive_video_tb);
            // 沉浸式视频详情页保留原有title bar
            if (titleBar != null) {
                return;
            }
        }
        // With no bar at all, the float bar is inflated and placed first in the child root so it
        // sits above the content.
        if (titleBar == null) {
            // 无titlebar
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_float_title_bar, (ViewGroup) fragment.getView(), false);
            ((ViewGroup) fragment.getView()).addView(view, 0);
            titleBar = (ViewGroup) view;
        } else {
            // 如果有titlebar,则替换为指定的titlebar
            titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the rebuild runs once; returning false
                    // skips this frame when the child has lost its context.
                    titleBar.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (fragment.getContext() == null) {
                        return false;
                    }
                    titleBar.removeAllViews();
                    titleBar.getLayoutParams().height = DisplayUtils.dipToPx(40);
                    titleBar.setPadding(0, 0, 0, 0);
                    titleBar.requestLayout();

                    LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_float_title_bar, titleBar, true);
                    titleBar.setBackgroundResource(R.drawable.float_news_title_bar_bg);
                    return true;
                }
            });
        }
        if (titleBar != null) {
            // Tapping the bar slides the content out and then finishes the children.
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateOut(false);
                }
            });
        }
    }

    private void applyBottomPadding(Fragment fragment) {
        // 给底部预留空间
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        // The root and both comment-writing bars get the same bottom padding,
        // FloatContainerView.SNAP_THRESHOLD.
        fragment.getView().setPadding(0, 0, 0, FloatContainerView.SNAP_THRESHOLD);
        View childNode = fragment.getView().findViewById(R.id.detail_writecomment);
        if (childNode != null) {
            childNode.setPadding(0, 0, 0, FloatContainerView.SNAP_THRESHOLD);
        }

        childNode = fragment.getView().findViewById(R.id.web_detail_WritingCommentView);
        if (childNode != null) {
            childNode.setPadding(0, 0, 0, FloatContainerView.SNAP_THRESHOLD);
        }
    }

    /**
     * Returns {x, y}: x is always 0 and y is the container's current offset; before onViewCreated
     * it is {0, 0}.
     */
    @Override
    public int[] getContentContainerOffset() {
        if (floatContainer == null) {
            return new int[2];
        }
        return new int[]{0, floatContainer.getYOffset()};
    }

    /**
     * A child's own finish request is absorbed: all children and this panel are removed without
     * performFinish, and true marks it handled.
     */
    @Override
    public boolean consumeChildFinishEvent() {
        removeChildFragments();
        return true;
    }

    class MyLifecycleObserver implements LifecycleObserver {

        protected Fragment fragment = null;

        void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Returns true when the event was consumed, as dispatchKeyEvent does for the first back press.
     */
    public interface KeyEventListener {

        boolean onKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Implemented by the host context: register is called in onAttach with keyListener and
     * unRegister in onDetach.
     */
    public interface FloatHostCallback {
        void register(FloatFragment.KeyEventListener keyEvent);

        void unRegister();
    }

}
