/*
 * Builds a list cell from a chain of binders that share one ConstraintLayout. attachToParent adds
 * this binder's views (recycled, inflated or created), finds them and picks its top and bottom
 * views, then recurses into the previous binder and constrains the two together, so attachment
 * runs from the last binder back to the first. bindData, setListener, setSkinDecorator, onRecycle
 * and onNotifyBinder are likewise forwarded down previousBinder. Constraint edits collect in a
 * ConstraintSet cached as a tag on the root layout and reach the layout only when
 * releaseConstraintSet applies it.
 */
package com.tencent.reading.rss.feedlist.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.lib.skin.attr.SkinItem;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.weibostyle.VideoPlayable;
import com.tencent.reading.rss.feedlist.AdapterCommunicator;
import com.tencent.reading.rss.feedlist.event.FeedEvent;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.readingplus.R;

/**
 * Binds one part of a list cell inside a shared ConstraintLayout. Binders form a chain: a binder may
 * have a previous binder whose views are added to the same parent and constrained against this
 * binder's views according to the mode.
 */

public abstract class BaseViewBinder<DataType extends Cell<?>> implements ItemBinder<DataType> {
    /**
     * Modes say how this binder joins the nearest previous non-NONE binder; MODE_NONE leaves its
     * views unconstrained vertically.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;
    public static final int MODE_TOP_BOTTOM = 2;
    protected Context context;
    private int position;
    private BaseViewBinder previousBinder;//前ViewBinder
    private BaseViewBinder nextBinder;//后ViewBinder
    /**
     * Taken from the previous binder's itemDataClass when the link is made; bindData uses it to
     * cast the cell before handing it on.
     */
    private Class<? extends Cell> castClass;
    private AdapterCommunicator<?, ? extends Cell> adapter;
    private Class<? extends Cell> itemDataClass;
    private int mode = MODE_NONE;
    private ConstraintLayout rootLayout;
    private int topMargin;
    /**
     * -1 means no margin has been set yet; the first value passed to setTopMargin is kept as the
     * default.
     */
    private int defaultTopMargin = -1;
    private int bottomMargin;
    private int defaultBottomMargin = -1;
    private SkinCallback skinDecorator;
    private View topView;
    private View bottomView;
    /**
     * After applyConstraints, the overrides expose the outer views of the merged group, so the
     * next binder attaches to the group's edge.
     */
    private View topOverride;
    private View bottomOverride;
    private String itemKey;

    public BaseViewBinder(Context context) {
        this.context = context;
    }

    public BaseViewBinder<DataType> setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public View getItemView() {
        return getRootLayout();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Outside debug builds a non-ConstraintLayout parent is ignored, leaving rootLayout unset
        // and no views added.
        if (!(parent instanceof ConstraintLayout)) {
            if (DisplayUtils.isDebug()) {
                throw new RuntimeException("parent should be a constraintLayout");
            }
            return;
        }
        rootLayout = (ConstraintLayout) parent;
        System.currentTimeMillis();
        // A layout id of 0 means the subclass builds its view in createView; a null result adds
        // nothing.
        if (getLayoutId() != 0) {
            // 复用view
            ViewRecycler listener = getAdapter().viewRecycler;
            if (listener != null) {
                @SuppressLint("ResourceType") View newPayload = listener.pollView(getLayoutId());
                if (newPayload != null) {
                    if (newPayload instanceof ViewGroup) {
                        ViewGroup payload = (ViewGroup) newPayload;
                        int childCount = payload.getChildCount();
                        // childCount is read once and child 0 is taken each time, because every
                        // removal shifts the rest down. The pooled container's children move into
                        // the parent, while the container itself is not added.
                        for (int i = 0; i < childCount; i++) {
                            final View child = payload.getChildAt(0);
                            payload.removeView(child);
                            if (child != null) {
                                parent.addView(child);
                            }
                        }
                    } else {
                        parent.addView(newPayload);
                    }
                } else {
                    inflateLayout(parent);
                }
            } else {
                inflateLayout(parent);
            }
        } else {
            View view = createView(context);
            if (view != null) {
                parent.addView(view);
            }
        }
        System.currentTimeMillis();
        // findViews needs the views already in the parent. bindChildViews must set the top and
        // bottom views that applyConstraints reads.
        findViews();
        bindChildViews();
        if (previousBinder != null) {
            previousBinder.attachToParent(parent);
            // Runs after the previous binder has attached, so both binders' views exist before
            // they are linked.
            applyConstraints();
        }
    }

    private void inflateLayout(ViewGroup parent) {
        LayoutInflater.from(context).inflate(getLayoutId(), parent, true);
    }

    @Override
    public void bindData(DataType DataType, int position) {
        // This binder binds first, then the same cell, cast to the previous binder's class, goes
        // down with the same position. If the cast fails, release builds print the error and leave
        // the rest of the chain unbound.
        this.position = position;
        itemKey = DataType.getTag();
        onBindItem(DataType);
        if (getPreviousBinder() != null) {
            try {
                Cell cell = castClass.cast(DataType);
                getPreviousBinder().bindData(cell, position);
            } catch (ClassCastException e) {
                if (DisplayUtils.isDebug()) {
                    throw new RuntimeException("bindView ClassCastException " + e.getMessage());
                } else {
                    e.printStackTrace();
                }
            }
        }
    }

    public Class<? extends Cell> getItemDataClass() {
        if (itemDataClass == null && DisplayUtils.isDebug()) {
            throw new RuntimeException(this + " should has itemDataClass");
        }
        return itemDataClass;
    }

    public BaseViewBinder<DataType> setItemDataClass(Class<? extends Cell> itemDataClass) {
        this.itemDataClass = itemDataClass;
        return this;
    }

    @Override
    public void setListener(AdapterCommunicator<?, ? extends Cell> adapter) {
        this.adapter = adapter;
        if (getPreviousBinder() != null) {
            getPreviousBinder().setListener(adapter);
        }
    }

    public BaseViewBinder<DataType> setTopMargin(int margin) {
        // Only the first call records the default. Example: setTopMargin(12) and then
        // setTopMargin(30) leave the default at 12 and the current margin at 30, and
        // applyDefaultMargins restores 12.
        if (defaultTopMargin == -1) {
            defaultTopMargin = margin;
        }
        this.topMargin = margin;
        return this;
    }

    protected void applyDefaultMargins() {
        // A margin never set has a default of -1, so it becomes 0, and that 0 is then recorded as
        // its default.
        setTopMargin(Math.max(defaultTopMargin, 0));
        setBottomMargin(Math.max(defaultBottomMargin, 0));
    }

    public BaseViewBinder<DataType> setBottomMargin(int margin) {
        if (defaultBottomMargin == -1) {
            defaultBottomMargin = margin;
        }
        this.bottomMargin = margin;
        return this;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    @Override
    public void onRecycle(ViewGroup parent) {
        if (getPreviousBinder() != null) {
            getPreviousBinder().onRecycle(parent);
        }
    }

    public AdapterCommunicator<?, ? extends Cell> getAdapter() {
        return adapter;
    }

    public void setSkinDecorator(SkinCallback skinDecorator) {
        this.skinDecorator = skinDecorator;
        if (getPreviousBinder() != null) {
            getPreviousBinder().setSkinDecorator(skinDecorator);
        }
    }

    protected void applySkin(SkinItem skin) {
        if (skinDecorator != null) {
            skinDecorator.onListenerAdded(skin);
        }
    }

    protected void removeSkin(View view) {
        if (skinDecorator != null) {
            skinDecorator.onViewDetached(view);
        }
    }

    public int getPosition() {
        return position;
    }

    private void resetOverrides() {
        topOverride = topView;
        bottomOverride = bottomView;
    }

    private synchronized ConstraintSet getConstraintSet() {
        // The set is shared by every binder on the same root through the tag. The cloned flag
        // marks whether it still matches the layout; after a release it is false, and the next
        // call re-clones the layout before edits resume.
        ConstraintSet constraintSet = (ConstraintSet) rootLayout.getTag(R.id.list_cell_constraint_root_constraint_set);
        if (constraintSet == null) {
            constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            rootLayout.setTag(R.id.list_cell_constraint_root_constraint_set, constraintSet);
            rootLayout.setTag(R.id.list_cell_constraint_root_constraint_set_cloned, true);
        } else if (!(boolean) rootLayout.getTag(R.id.list_cell_constraint_root_constraint_set_cloned)) {
            constraintSet.clone(rootLayout);
            rootLayout.setTag(R.id.list_cell_constraint_root_constraint_set_cloned, true);
        }
        return constraintSet;
    }

    protected synchronized void releaseConstraintSet() {
        ConstraintSet constraintSet = (ConstraintSet) rootLayout.getTag(R.id.list_cell_constraint_root_constraint_set);
        if (constraintSet == null) {
            return;
        }
        // Writes the accumulated constraints to the layout and marks the cached set as stale for
        // the next getConstraintSet.
        constraintSet.applyTo(rootLayout);
        rootLayout.setTag(R.id.list_cell_constraint_root_constraint_set_cloned, false);
    }

    protected void applyConstraints() {
        // preBinder is the previous binder, or the nearest non-NONE binder before it. The edges
        // are ConstraintSet's TOP (3) and BOTTOM (4), and 0 is the parent id.
        if (getPreviousBinder() != null && getPreviousBinder().findAdjacentBinder(true) != null) {
            BaseViewBinder preBinder = getPreviousBinder().findAdjacentBinder(true);
            if (preBinder == null) {
                return;
            }
            final int mode = getMode();
            ConstraintSet constraints = getConstraintSet();
            // Resetting overrides and margins first means a repeated relayout starts from this
            // binder's own views and default margins, not from the last merge.
            resetOverrides();
            applyDefaultMargins();
            // This binder sits above preBinder, and its own bottom margin sets the gap. Afterwards
            // it reports preBinder's bottom view and margin. Example: own bottom margin 8 and
            // preBinder's 16 give a gap of 8, after which this binder reports 16.
            if (mode == MODE_BOTTOM) {
                constraints.connect(getBottomView().getId(), 4, preBinder.getTopView().getId(), 3);
                constraints.setMargin(getBottomView().getId(), 4, getBottomMargin());
                constraints.connect(preBinder.getTopView().getId(), 3, getBottomView().getId(), 4);
                constraints.setMargin(preBinder.getTopView().getId(), 3, 0);
                setTopOverride(getTopView());
                setBottomOverride(preBinder.getBottomView());
                setBottomMargin(preBinder.getBottomMargin());
            } else if (mode == MODE_TOP_BOTTOM) {
                constraints.connect(getTopView().getId(), 3, preBinder.getBottomView().getId(), 4);
                constraints.setMargin(getTopView().getId(), 3, getTopMargin());
                constraints.connect(preBinder.getBottomView().getId(), 4, getTopView().getId(), 3);
                constraints.setMargin(preBinder.getBottomView().getId(), 4, 0);
                setTopOverride(preBinder.getTopView());
                setTopMargin(preBinder.getTopMargin());
                setBottomOverride(getBottomView());
            } else if (mode == MODE_TOP) {
                constraints.connect(preBinder.getTopView().getId(), 3, 0, 3);
                constraints.setMargin(preBinder.getTopView().getId(), 3, preBinder.getTopMargin());
                constraints.connect(preBinder.getBottomView().getId(), 4, 0, 4);
                constraints.setMargin(preBinder.getBottomView().getId(), 4, preBinder.getBottomMargin());
                setTopOverride(preBinder.getTopView());
                setTopMargin(preBinder.getTopMargin());
                setBottomOverride(preBinder.getBottomView());
                setBottomMargin(preBinder.getBottomMargin());
            } else if (mode == MODE_NONE) {
                if (getTopView() != null) {
                    constraints.clear(getTopView().getId(), 4);
                    constraints.clear(getTopView().getId(), 3);
                }
                if (getBottomView() != null) {
                    constraints.clear(getBottomView().getId(), 4);
                    constraints.clear(getBottomView().getId(), 3);
                }
            }
        }
    }

    protected void relayoutChain() {
        // Walks to the head of the chain. The head has no previous binder to constrain against, so
        // work starts at its next binder and skips leading MODE_NONE binders. Each remaining
        // binder is constrained in order, and then the whole set is applied once.
        BaseViewBinder first = getPreviousBinder() == null ? this : getPreviousBinder();
        while (first.getPreviousBinder() != null) {
            first = first.getPreviousBinder();
        }
        first = first.getNextBinder();
        while (first != null && first.getMode() == MODE_NONE) {
            first = first.getNextBinder();
        }
        while (first != null) {
            first.applyConstraints();
            first = first.getNextBinder();
        }
        releaseConstraintSet();
    }

    protected void updateLayout(View top, View bottom, int mode) {
        // Changing the mode or either view re-lays out the whole chain, because later binders
        // depend on this one's merged views and margins.
        boolean needRelayout = mode != this.mode || top != topView || bottom != bottomView;
        if (!needRelayout) {
            return;
        }
        setTopView(top);
        setBottomView(bottom);
        setMode(mode);
        relayoutChain();
    }

    @Override
    public void onNotifyBinder(FeedEvent extend) {
        if (getPreviousBinder() != null) {
            getPreviousBinder().onNotifyBinder(extend);
        }
    }

    public String getItemKey() {
        return itemKey;
    }

    public CommonActionListener getActionListener() {
        // Returns the first VideoPlayable found, starting with this binder and moving toward the
        // head of the chain; it returns null if none is found.
        if (this instanceof VideoPlayable) {
            return ((VideoPlayable) this).provideActionListener();
        }
        if (getPreviousBinder() != null) {
            return getPreviousBinder().getActionListener();
        }
        return null;
    }

    public BaseViewBinder<DataType> setRootLayout(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        return this;
    }

    public void setPreviousBinder(BaseViewBinder<? extends Cell<?>> binder) {
        // A null binder is ignored. The previous binder's itemDataClass must be set first, since
        // debug builds throw here when it is missing.
        if (binder != null) {
            previousBinder = binder;
            castClass = binder.getItemDataClass();
            previousBinder.nextBinder = this;
        }
    }

    public BaseViewBinder getNextBinder() {
        return nextBinder;
    }

    public BaseViewBinder getPreviousBinder() {
        return previousBinder;
    }

    /*
    * 无viewbinder时为null
    * */
    private BaseViewBinder findAdjacentBinder(boolean isPrevBinder) {
        // A binder that is not MODE_NONE returns itself in either direction; otherwise the walk
        // skips MODE_NONE binders in the requested direction.
        if (mode != MODE_NONE) {
            return this;
        }
        final BaseViewBinder binder;
        if (isPrevBinder) {
            binder = getPreviousBinder();
            BaseViewBinder curBinder = binder;
            while (curBinder != null && curBinder.mode == MODE_NONE) {
                curBinder = curBinder.getPreviousBinder();
            }
            return curBinder;
        } else {
            BaseViewBinder curBinder = getNextBinder();
            while (curBinder != null && curBinder.mode == MODE_NONE) {
                curBinder = curBinder.getNextBinder();
            }
            return curBinder;
        }
    }

    protected BaseViewBinder setTopOverride(View view) {
        this.topOverride = view;
        return this;
    }

    protected BaseViewBinder setBottomOverride(View view) {
        this.bottomOverride = view;
        return this;
    }

    public BaseViewBinder<DataType> setBottomView(View bottomView) {
        this.bottomView = bottomView;
        return this;
    }

    public BaseViewBinder<DataType> setTopView(View topView) {
        this.topView = topView;
        return this;
    }

    public View getTopView() {
        // An override wins when set; after resetOverrides it equals the binder's own view.
        return topOverride == null ? topView : topOverride;
    }

    public View getBottomView() {
        return bottomOverride == null ? bottomView : bottomOverride;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    protected abstract void findViews();

    protected abstract void onBindItem(DataType itemData);

    protected abstract void bindChildViews();

    public abstract void configureSkin();

}
