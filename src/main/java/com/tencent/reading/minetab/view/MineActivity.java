/*
 * Hosts the mine tab as a standalone screen. The activity places a MineTabBetterFragmentInner into
 * its container, keeps a static foreground flag, and forwards activity results to that fragment.
 * The nested fragment reuses its parent's view and adapts it for full-screen use: a white
 * background, no bottom margin, a visible title bar whose back and left icons close the host, and
 * an immersive title bar when the host supports it.
 */
package com.tencent.reading.minetab.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class MineActivity extends BaseActivity {
    /**
     * Static, so every instance shares it and it can be read without one; onResume sets it true
     * and onPause sets it false.
     */
    public static boolean mIsForeground = false;
    private MineTabBetterFragmentInner fragment;
    private String from = null;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.from = intent.getStringExtra("cFrom");
        }
        setContentView(R.layout.activity_mine);
        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start the fragment is created and added. On recreation the FragmentManager
        // has already restored it, so adding it again would stack a second copy; the existing one
        // is looked up by container id instead.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            this.fragment = new MineTabBetterFragmentInner();
            Bundle arguments = new Bundle();
            // The fragment receives boss_ref_area set to top through setBundle, not through
            // setArguments.
            arguments.putString("boss_ref_area", "top");
            this.fragment.setBundle(arguments);
            ft.add(R.id.activity_mine_fragment, this.fragment);
            ft.commit();
        } else {
            Fragment fragment = fm.findFragmentById(R.id.activity_mine_fragment);
            this.fragment = (MineTabBetterFragmentInner) fragment;
        }
        this.initialized.set(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment gets the result first and the base class second; if the fragment field is
        // still null, the forwarding is skipped.
        MineTabBetterFragmentInner mineTabBetterFragmentInner = this.fragment;
        if (mineTabBetterFragmentInner != null) {
            mineTabBetterFragmentInner.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class MineTabBetterFragmentInner extends MineTabBetterFragment {
        private View titleAndRecyclerView;
        private ViewGroup mineTabBetterLayout;
        private View titleBar;

        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            // 1 is the vertical orientation, not reversed. Returning null from getFocusedChild
            // makes the layout manager report no focused child to RecyclerView.
            return new LinearLayoutManager(this.mContext, 1, false) {
                @Override
                public View getFocusedChild() {
                    return null;
                }
            };
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = super.onCreateView(inflater, container, savedInstanceState);
            this.mineTabBetterLayout = (ViewGroup) rootView.findViewById(R.id.mine_tab_better_layout);
            // -1 is the ARGB int for opaque white.
            this.mineTabBetterLayout.setBackgroundColor(-1);
            this.titleAndRecyclerView = rootView.findViewById(R.id.title_and_recycler_view);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.mineTabBetterLayout.getLayoutParams();
            // Keeps the existing left, top and right margins and clears only the bottom one.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            this.titleBar = rootView.findViewById(R.id.title_bar);
            // The title bar is forced visible. The back button and the left title icon both close
            // the screen, but only when the host is a BaseActivity; otherwise the tap does
            // nothing.
            this.titleBar.setVisibility(View.VISIBLE);
            this.titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MineTabBetterFragmentInner.this.getActivity() instanceof BaseActivity) {
                        ((BaseActivity) MineTabBetterFragmentInner.this.getActivity()).quitActivity();
                    }
                }
            });
            this.titleBar.findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MineTabBetterFragmentInner.this.getActivity() instanceof BaseActivity) {
                        ((BaseActivity) MineTabBetterFragmentInner.this.getActivity()).quitActivity();
                    }
                }
            });
            // Runs after titleBar is assigned, because applyImmersiveTitle skips the work when it
            // is null.
            applyImmersiveTitle();
            return rootView;
        }

        @Override
        protected void setTitleAndRecyclerVisible(int visible) {
            // A value of 0 (VISIBLE) sets GONE (8), and any other value sets VISIBLE (0); for
            // example, passing 8 shows the view.
            this.titleAndRecyclerView.setVisibility(visible == 0 ? 8 : 0);
        }

        private void applyImmersiveTitle() {
            // Applies only when the title bar exists, the host implements ImmersiveActivity and
            // immersive mode is enabled; the trailing 0 is passed to setImmersiveTitleBar
            // unchanged.
            if (this.titleBar != null && (getActivity() instanceof ImmersiveUtils.ImmersiveActivity) && ((ImmersiveUtils.ImmersiveActivity) this.mContext).isImmersiveEnabled()) {
                ImmersiveUtils.setImmersiveTitleBar(this.titleBar, (ImmersiveUtils.ImmersiveActivity) getActivity(), 0);
            }
        }
    }
}
