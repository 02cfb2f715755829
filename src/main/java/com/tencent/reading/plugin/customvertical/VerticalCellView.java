/*
 * Hosts one vertical cell as a LinearLayout and replaces its content whenever data arrives. It is
 * built either around a CellPresenter, which it registers itself with as the view callback, or
 * around a young cell; either way it attaches that collaborator at once. onDataReady turns a cell
 * type into a height and a child layout. onError and the label update reach the owning switcher
 * through a weak reference set by setSwitch, and they do nothing until that reference is set.
 */
package com.tencent.reading.plugin.customvertical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.reading.plugin.customvertical.VerticalCellContract.CellPresenter;
import com.tencent.reading.plugin.customvertical.VerticalCellContract.CellViewCallback;
import com.tencent.reading.plugin.customvertical.model.VerticalCellIcon;
import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;
import com.tencent.reading.plugin.customvertical.view.VerticalOneIconView;
import com.tencent.reading.plugin.customvertical.view.VerticalThreeIconView;
import com.tencent.reading.plugin.customvertical.view.VerticalTwoIconView;
import com.tencent.reading.plugin.customvertical.young.YoungCellContract.YoungCellView;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.lang.ref.WeakReference;

public class VerticalCellView extends LinearLayout implements CellViewCallback {
    private Context context;
    private CellPresenter presenter;
    private View rootView;
    private WeakReference<VerticalSwitcher> switcherRef;
    /**
     * Set only by the young-cell constructor, just as presenter is set only by the presenter
     * constructor; the other field stays null.
     */
    private YoungCellView youngCell;

    public VerticalCellView(Context context, CellPresenter cellPresenter) {
        super(context);
        this.context = context;
        this.presenter = cellPresenter;
        CellPresenter cellPresenter2 = this.presenter;
        if (cellPresenter2 != null) {
            // The callback is registered before attach(), so any response that attach triggers has
            // a view to reach.
            cellPresenter2.setViewCallback(this);
            this.presenter.attach();
        }
    }

    public VerticalCellView(Context context, YoungCellView youngCellView) {
        super(context);
        this.context = context;
        this.youngCell = youngCellView;
        YoungCellView youngCellView2 = this.youngCell;
        if (youngCellView2 != null) {
            youngCellView2.attachView(this);
            this.youngCell.attach();
        }
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellViewCallback
    public void onDataReady(int i, VerticalCellModel verticalCellModel) {
        if (verticalCellModel == null) {
            return;
        }
        // The height is updated before the type is checked. An unknown type therefore still
        // resizes the cell to dp68 and may relabel the switcher, while keeping its old children.
        updateHeight(i);
        WeakReference<VerticalSwitcher> weakReference = this.switcherRef;
        if (weakReference != null) {
            VerticalSwitcher verticalSwitcher = weakReference.get();
            // A blank description leaves the switcher's current label unchanged.
            if (verticalSwitcher != null && !StringUtils.isEmpty((CharSequence) verticalCellModel.desc)) {
                verticalSwitcher.label = verticalCellModel.desc;
            }
        }
        // The cell type picks the layout: 1 is one icon, 2 is two icons, 3 is three icons and 4 is
        // the young cell's own view. Any other value returns here, before removeAllViews, so the
        // previous content stays.
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    this.rootView = new VerticalThreeIconView(this.context, this.presenter);
                    VerticalCellIcon firstIcon = verticalCellModel.getFirstIcon();
                    VerticalCellIcon secondIcon = verticalCellModel.getSecondIcon();
                    VerticalCellIcon thirdIcon = verticalCellModel.getThirdIcon();
                    // All three icons are needed for data to be set. If one is missing, the empty
                    // three-icon view is still added.
                    if (firstIcon != null && secondIcon != null && thirdIcon != null) {
                        ((VerticalThreeIconView) this.rootView).setData(firstIcon.iconUrl, firstIcon.title, secondIcon.iconUrl, secondIcon.title, thirdIcon.iconUrl, thirdIcon.title);
                    }
                } else if (i != 4) {
                    return;
                }
            } else {
                this.rootView = new VerticalTwoIconView(this.context, this.presenter);
                VerticalCellIcon firstIcon2 = verticalCellModel.getFirstIcon();
                VerticalCellIcon secondIcon2 = verticalCellModel.getSecondIcon();
                // Only the one-icon and two-icon layouts receive each icon's desc.
                if (firstIcon2 != null && secondIcon2 != null) {
                    ((VerticalTwoIconView) this.rootView).setData(firstIcon2.iconUrl, firstIcon2.title, firstIcon2.desc, secondIcon2.iconUrl, secondIcon2.title, secondIcon2.desc);
                }
            }
        } else {
            this.rootView = new VerticalOneIconView(this.context, this.presenter);
            VerticalCellIcon firstIcon3 = verticalCellModel.getFirstIcon();
            if (firstIcon3 != null) {
                ((VerticalOneIconView) this.rootView).setData(firstIcon3.iconUrl, firstIcon3.title, firstIcon3.desc);
            }
        }
        // Old content is removed only after the new view is built, just before adding it.
        removeAllViews();
        if (4 == i) {
            // The young cell fills the dp128 height. Type
            // 4 gets no background selector.
            addView(this.youngCell.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        // Types 1 to 3 get the selector background and the default layout params.
        this.rootView.setBackgroundResource(R.drawable.vertical_cell_bg_selector);
        addView(this.rootView);
    }

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.CellViewCallback
    public void onError() {
        WeakReference<VerticalSwitcher> weakReference = this.switcherRef;
        if (weakReference != null) {
            VerticalSwitcher verticalSwitcher = weakReference.get();
            if (verticalSwitcher != null) {
                verticalSwitcher.hideCell();
            }
        }
    }

    /**
     * Held weakly, so the cell does not keep its switcher alive.
     */
    public void setSwitch(VerticalSwitcher verticalSwitcher) {
        this.switcherRef = new WeakReference<>(verticalSwitcher);
    }

    /**
     * Type 4 gets dp128 and every other type gets dp68. Nothing changes while the view has no
     * layout params, that is, before it has been added to a parent.
     */
    private void updateHeight(int i) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int dimensionPixelSize = 4 == i ? getResources().getDimensionPixelSize(R.dimen.dp128) : getResources().getDimensionPixelSize(R.dimen.dp68);
        if (layoutParams != null) {
            layoutParams.height = dimensionPixelSize;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * The manager calls this on every reattachment. For a presenter wired to VerticalNetModel,
     * each call starts another request.
     */
    public void onAttach() {
        CellPresenter cellPresenter = this.presenter;
        if (cellPresenter != null) {
            cellPresenter.attach();
        }
        YoungCellView youngCellView = this.youngCell;
        if (youngCellView != null) {
            youngCellView.attach();
        }
    }

    /**
     * Forwards detach to whichever collaborator this view was built with.
     */
    public void onDetach() {
        CellPresenter cellPresenter = this.presenter;
        if (cellPresenter != null) {
            cellPresenter.detach();
        }
        YoungCellView youngCellView = this.youngCell;
        if (youngCellView != null) {
            youngCellView.detach();
        }
    }
}
