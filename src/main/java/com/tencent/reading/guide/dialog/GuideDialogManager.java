/*
 * Coordinates floating guide views on a page by attaching a headless, tagged lifecycle fragment to
 * the host activity or fragment. That fragment shows or removes the views as page visibility
 * changes. show first asks the frequency controller, then either creates the tagged fragment with
 * the new guide or adds the guide to the existing one. The fragment keeps factories and
 * controllers in parallel lists, and listeners and data sources keyed by factory hash code. It
 * builds one view per factory on demand, adds it to the activity content view, and shifts the
 * views sideways while a sliding panel is dragged.
 */
package com.tencent.reading.guide.dialog;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FrequencyController;
import com.tencent.reading.guide.dialog.base.FloatViewFactory;
import com.tencent.reading.guide.dialog.base.GuideDataSource;
import com.tencent.reading.guide.dialog.base.GuideHost;
import com.tencent.reading.guide.dialog.base.GuideStateListener;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.basecomponent.widget.multiple.MultipleFragmentActivity;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingHost;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * dialog总控台，管理全局弹窗调控策略
 */

public class GuideDialogManager  {


    /**
     * 全局判断，是否能展示
     *
     * @param host  引导承载的页面
     * @param event 频控
     */
    private boolean canShow(Object host, FrequencyController event) {
        // Both host and controller must be present, and the controller then has the final say, so
        // a refused guide never reaches the lifecycle fragment.
        if (host == null || event == null) {
            return false;
        }
        return event.canShow();
    }

    /**
     * 展示activity类型弹窗
     */
    public void show(FragmentActivity activity, FloatViewFactory factory, FrequencyController event
            , GuideStateListener statusListener
            , GuideDataSource dataSource) {
        if (!canShow(activity, event)) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        GuideLifeCycleFragment fragment;
        // The guide is added before the fragment is committed, so the fragment's own onResume
        // shows it. commitAllowingStateLoss lets this run after state is saved. If the tag is held
        // by a fragment of another type, neither branch runs and the guide is dropped.
        if (manager.findFragmentByTag("GuideLifeCycleFragment") == null) {
            fragment = new GuideLifeCycleFragment();
            fragment.addGuide(factory, event, statusListener, dataSource);
            manager.beginTransaction().add(fragment, "GuideLifeCycleFragment").commitAllowingStateLoss();
        } else if (manager.findFragmentByTag("GuideLifeCycleFragment") instanceof GuideLifeCycleFragment) {
            fragment = (GuideLifeCycleFragment) manager.findFragmentByTag("GuideLifeCycleFragment");
            fragment.addGuide(factory, event, statusListener, dataSource);
        }
    }

    /**
     * 展示fragment类型弹窗
     */
    public void show(Fragment fragment, FloatViewFactory factory, FrequencyController event
            , GuideStateListener statusListener
            , GuideDataSource dataSource) {
        if (!canShow(fragment, event)) {
            return;
        }
        GuideLifeCycleFragment lifeCycleFragment;
        // The child fragment manager ties the lifecycle fragment to this host fragment, so each
        // host fragment keeps its own set of guides.
        FragmentManager manager = fragment.getChildFragmentManager();
        if (manager.findFragmentByTag("GuideLifeCycleFragment") == null) {
            lifeCycleFragment = new GuideLifeCycleFragment();
            lifeCycleFragment.addGuide(factory, event, statusListener, dataSource);
            manager.beginTransaction().add(lifeCycleFragment, "GuideLifeCycleFragment").commitAllowingStateLoss();
            // A host implementing GuideHost forwards its visibility callbacks to the lifecycle
            // fragment; registration happens only when the fragment is first created.
            if (fragment instanceof GuideHost) {
                ((GuideHost) fragment).registerLifecycleCallback(lifeCycleFragment);
            }
        } else if (manager.findFragmentByTag("GuideLifeCycleFragment") instanceof GuideLifeCycleFragment) {
            lifeCycleFragment = (GuideLifeCycleFragment) manager.findFragmentByTag("GuideLifeCycleFragment");
            lifeCycleFragment.addGuide(factory, event, statusListener, dataSource);
        }
    }

    /**
     * Holds every guide of one host. Index i in guides, controllers and floatViews refers to the
     * same guide.
     */
    public static class GuideLifeCycleFragment extends Fragment implements GuideHost.GuideLifecycleCallback {

        //当前添加的弹窗
        private List<BaseFloatView> floatViews = new ArrayList<>();
        //当前弹窗对应的factory
        private List<FloatViewFactory> guides = new ArrayList<>();
        private List<FrequencyController> controllers = new ArrayList<>();
        private SparseArray<GuideStateListener> listeners = new SparseArray<>();
        private SparseArray<GuideDataSource> dataSources = new SparseArray<>();

        public GuideLifeCycleFragment() {
        }

        /**
         * Duplicates are found with equals, so back-app factories of the same type count as one
         * guide. If the page is already resumed, the guide is shown at once instead of waiting for
         * the next onResume.
         */
        public void addGuide(FloatViewFactory factory, FrequencyController event, GuideStateListener listener, GuideDataSource dataSource) {
            if (guides.contains(factory)) {
                return;
            }
            this.guides.add(factory);
            this.controllers.add(event);
            this.listeners.put(factory.hashCode(), listener);
            this.dataSources.put(factory.hashCode(), dataSource);
            if (isResumed()) {
                dispatchVisibility(true);
            }
        }

        //创建一个弹窗并初始化
        private void createFloatView(int index) {
            // Out-of-range indexes and an index that already has a view are ignored, so repeated
            // showAll calls reuse existing views.
            if (!hasGuides() || index < 0 || index >= guides.size()) {
                return;
            }
            if (index < floatViews.size() && floatViews.get(index) != null) {
                return;
            }
            FloatViewFactory factory = guides.get(index);
            BaseFloatView floatView = factory.createView(getContext());
            floatView.setAnimations(guides.get(index).getEnterAnimation(getContext()),
                    guides.get(index).getExitAnimation(getContext()));
            // 绑定关键信息
            int key = factory.hashCode();
            floatView.attach(
                    dataSources.get(key),
                    guides.get(index),
                    controllers.get(index));
            // The view is appended rather than set at the index, so it lines up with guides
            // because showAll creates views in ascending order.
            floatViews.add(floatView);
        }

        private boolean hasGuides() {
            // The lists must be non-empty and equal in length for index-based pairing of factory
            // and controller to hold.
            return guides.size() > 0 && guides.size() == controllers.size();
        }

        /**
         * Returns true only when the view had no parent and was newly added to the activity
         * content frame. A view already on screen, or an exception while adding, gives false.
         */
        private boolean attachView(View view, ViewGroup.LayoutParams params) {
            try {
                if (view.getParent() == null) {
                    ((ViewGroup) getActivity().getWindow()
                            .getDecorView().findViewById(android.R.id.content))
                            .addView(view, params);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        //从页面上删除一个view
        private void detachView(View view) {
            ((ViewGroup) getActivity().getWindow()
                    .getDecorView().findViewById(android.R.id.content))
                    .removeView(view);
        }

        /**
         * Stops at the first guide whose controller refuses, so that guide and every later one
         * stay hidden and no slide listener is registered in that call. needShow is true only if
         * at least one view was newly attached. This limits listener registration to calls that
         * put a view on screen.
         */
        private void showAll() {
            if (!hasGuides()) {
                return;
            }
            boolean needShow = false;
            for (int i = 0; i < guides.size(); i++) {
                createFloatView(i);
                if (!controllers.get(i).canShow()) {
                    return;
                }
                needShow |= attachView(floatViews.get(i), guides.get(i).createLayoutParams(getActivity()));
                floatViews.get(i).setVisibility(View.VISIBLE);
                floatViews.get(i).onShown();
            }
            if (!needShow) {
                return;
            }
            for (BaseFloatView v : floatViews) {
                v.visibilityFlag = v.getScrollX();
            }

            final int screenWidth = DisplayUtils.getScreenWidth();
            FragmentActivity activity = getActivity();
            SlidingHost slidingHost = null;
            // The sliding host is the current fragment of a multi-fragment activity, or else the
            // activity itself. Without one, the views stay put during panel drags.
            if (activity instanceof MultipleFragmentActivity) {
                Fragment currentFragment = FragmentHelper.getCurrentFragment(activity);
                if (currentFragment instanceof SlidingHost) {
                    slidingHost = (SlidingHost) currentFragment;
                }
            } else if (activity instanceof SlidingHost) {
                slidingHost = (SlidingHost) activity;
            }
            if (slidingHost != null) {
                slidingHost.composeStateListener(new SlidingLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset, int finalX, int finalY) {
                        for (BaseFloatView v : floatViews) {
                            // Each view is shifted by offset times screen width; an offset of 0.5
                            // on a 1080 px screen moves it 540 px.
                            v.setTranslationX((int) (slideOffset * screenWidth));
                        }
                    }

                    @Override
                    public void onPanelStartOpen(View panel) {

                    }

                    @Override
                    public void onPanelOpened(View panel, boolean isGesture) {

                    }

                    @Override
                    public void onPanelClosed(View panel) {

                    }
                });
            }
        }

        /**
         * Permanent guides keep their view and entries and are only hidden. All others lose
         * factory, controller, data source, listener and view, so they will not return unless
         * added again. List removal matches factory and controller with equals.
         */
        private void removeAll() {
            for (Iterator<BaseFloatView> iterator = floatViews.iterator(); iterator.hasNext(); ) {
                BaseFloatView v = iterator.next();
                if (v.getFactory().isPermanent()) {
                    //可反复展示，仅隐藏
                    v.setVisibility(View.GONE);
                } else {
                    //不再在屏幕上显示
                    guides.remove(v.getFactory());
                    controllers.remove(v.getFrequencyController());
                    dataSources.remove(v.getFactory().hashCode());
                    listeners.remove(v.getFactory().hashCode());
                    detachView(v);
                    v.cancelAnimations();
                    iterator.remove();
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            dispatchVisibility(true);
        }

        @Override
        public void onStop() {
            super.onStop();
            dispatchVisibility(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            for (BaseFloatView v : floatViews) {
                v.cancelAnimations();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            dispatchVisibility(isVisibleToUser);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            dispatchVisibility(!hidden);
        }

        /**
         * Listeners hear the change after the show or remove step. On hide, removeAll has already
         * dropped the listeners of non-permanent guides, so only permanent guides' listeners
         * receive false.
         */
        public void dispatchVisibility(boolean visible) {
            if (visible) {
                showAll();
            } else {
                removeAll();
            }
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.valueAt(i) != null) {
                    listeners.valueAt(i).onVisibilityChanged(visible);
                }
            }
        }
    }
}
