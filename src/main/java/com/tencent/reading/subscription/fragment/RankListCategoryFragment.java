/*
 * Shows a list of media categories under a title bar, without header or footer rows and without
 * sliding. newInstance packs the category and an optional start-from code into the arguments.
 * onCreate unpacks them into fields that createPresenter passes to RankListCategoryPresenter. The
 * title bar's back button runs onSlideReady, which posts a CategoryEvent carrying the category on
 * RxBus. In an immersive activity, a spacer view and its parent are made taller by the immersive
 * height.
 */
package com.tencent.reading.subscription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.MediaCategoryCard;
import com.tencent.reading.subscription.event.CategoryEvent;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.presenter.RankListCategoryPresenter;
import com.tencent.reading.subscription.report.PageReporter;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.RxBus;

public class RankListCategoryFragment extends BaseListFragment<RankListCategoryPresenter> {
    /**
     * Argument keys; newInstance writes the same string literals, and onCreate reads them back.
     */
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_STARTFROM = "key_startfrom";
    /**
     * The start-from value used when none is given, because Bundle.getInt returns 0 for a missing
     * key.
     */
    public static final int START_FROM_RANKLIST = 0;
    public static final int START_FROM_SV_TALENT = 1;
    private RssMediaCategory category;
    private RelativeLayout heightAdapter;
    private TitleBar titleBar;
    private int startFrom = 0;

    @Override
    public RankListCategoryPresenter createPresenter() {
        // Passes fields set in onCreate; if the presenter were built before onCreate ran, it would
        // receive a null category and startFrom 0.
        return new RankListCategoryPresenter(getActivity(), this, this.category, this.startFrom);
    }

    public static RankListCategoryFragment newInstance(RssMediaCategory category) {
        RankListCategoryFragment rankListCategoryFragment = new RankListCategoryFragment();
        // A newly constructed fragment has no arguments yet, so a fresh Bundle is made here.
        Bundle arguments = rankListCategoryFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putParcelable("key_category", category);
        rankListCategoryFragment.setArguments(arguments);
        return rankListCategoryFragment;
    }

    /**
     * Same as the single-argument factory, but also stores startFrom; without it onCreate reads 0,
     * i.e. START_FROM_RANKLIST.
     */
    public static RankListCategoryFragment newInstance(RssMediaCategory category, int startFrom) {
        RankListCategoryFragment rankListCategoryFragment = new RankListCategoryFragment();
        Bundle arguments = rankListCategoryFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putParcelable("key_category", category);
        arguments.putInt("key_startfrom", startFrom);
        rankListCategoryFragment.setArguments(arguments);
        return rankListCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, category stays null and startFrom stays 0.
        if (arguments != null) {
            this.category = (RssMediaCategory) arguments.getParcelable("key_category");
            this.startFrom = arguments.getInt("key_startfrom");
        }
        setSlidable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the page report only when the user-visible hint is true.
        if (getUserVisibleHint()) {
            PageReporter.getInstance(getActivity()).page("rank_list_media_category").build().send();
        }
    }

    @Override
    protected void onListViewReady(PullRefreshListView listView) {
        super.onListViewReady(listView);
        listView.setHasHeader(false);
        listView.setHasFooter(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        this.titleBar = (TitleBar) onCreateView.findViewById(R.id.title_bar);
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through onSlideReady, so the CategoryEvent is posted
                // whenever the user leaves this way.
                RankListCategoryFragment.this.onSlideReady();
            }
        });
        // Consumes taps on the title bar so they do not reach the views below
        this.titleBar.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });
        // This spacer is resized only when immersive mode applies, in applyImmersiveHeight.
        this.heightAdapter = (RelativeLayout) onCreateView.findViewById(R.id.height_adapter);
        applyImmersiveHeight();
        return onCreateView;
    }

    private void applyImmersiveHeight() {
        Context context = getContext();
        // Runs only when the hosting context is an ImmersiveActivity with immersive mode enabled;
        // otherwise the layout is left unchanged.
        if ((context instanceof ImmersiveUtils.ImmersiveActivity) && ((ImmersiveUtils.ImmersiveActivity) context).isImmersiveEnabled()) {
            ViewGroup.LayoutParams layoutParams = this.heightAdapter.getLayoutParams();
            layoutParams.height = ImmersiveUtils.immersiveHeight;
            this.heightAdapter.setLayoutParams(layoutParams);
            this.heightAdapter.requestLayout();
            if (this.heightAdapter.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) this.heightAdapter.getParent();
                ViewGroup.LayoutParams layoutParams2 = viewGroup.getLayoutParams();
                if (layoutParams2 != null) {
                    // The parent grows by the same amount as the spacer; a parent of 48 px with an
                    // immersive height of 24 px becomes 72 px.
                    layoutParams2.height += layoutParams.height;
                }
                viewGroup.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranklist_category;
    }

    @Override
    protected void onSlideReady() {
        super.onSlideReady();
        // Posts after the base handling, tagged with this fragment's class and the current
        // category, which may be null if no arguments were supplied.
        RxBus.getInstance().post(new CategoryEvent(RankListCategoryFragment.class, this.category));
    }

    @Override
    protected CardAdapter createAdapter() {
        return new CardAdapter(getActivity(), new CategoryCardAdapter());
    }

    /**
     * RssMediaCategory is the only registered data type, so entries of any other class have no
     * card registered here.
     */
    static class CategoryCardAdapter extends CardAdapterBase {
        public CategoryCardAdapter() {
            register(RssMediaCategory.class, new MediaCategoryCard(-1));
        }
    }
}
