package com.tencent.reading.module.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * Home actions that belong to the activity itself: the menu key and the floating "+1" and heart
 * marks shown where the user tapped.
 */
public class CoreHelper {

    private final HomeHost host;
    private final ActivityListener activityListener;
    private TextView additionView;
    private TextView heartView;

    public CoreHelper(HomeHost host, ActivityListener activityListener) {
        this.host = host;
        this.activityListener = activityListener;
    }

    public void onForeground() {
        hide(additionView);
        hide(heartView);
    }

    /**
     * The menu key opens the settings page.
     */
    public void onMenuKey() {
        if (activityListener != null) {
            activityListener.onSubPageStartActivityForResult(new Intent(host.getContext(), SettingActivity.class), 0);
        }
    }

    public void showAddition(int x, int y) {
        if (additionView == null) {
            additionView = createMark("+1");
        }
        play(additionView, x, y);
    }

    public void showHeart(int x, int y) {
        if (heartView == null) {
            heartView = createMark("\u2665");
        }
        play(heartView, x, y);
    }

    /**
     * Removes the marks from the root view.
     */
    public void destroy() {
        remove(additionView);
        remove(heartView);
        additionView = null;
        heartView = null;
    }

    private TextView createMark(String text) {
        TextView view = new TextView(host.getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#ff0000"));
        view.setTextSize(18);
        view.setVisibility(View.GONE);
        host.getRoot().addView(view);
        return view;
    }

    /**
     * x and y are screen positions; the status bar height is taken off y since the margins are
     * relative to the root view.
     */
    private void play(final TextView view, int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, y - DisplayUtils.getStatusBarHeight(host.getContext()), 0, 0);
        view.setLayoutParams(params);
        Animation animation = AnimationUtils.loadAnimation(host.getContext(), R.anim.plus_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void hide(View view) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    private void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            view.clearAnimation();
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
