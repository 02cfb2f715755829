/*
 * Hosts the favorites list screen. onCreate reuses a fragment already in the content container or
 * adds a new one, then wraps it in a FavoritesListPresenter with a new FavoritesDataSource. Key,
 * result and navigation events go to the presenter, and resume and animation calls go to the
 * fragment.
 */
package com.tencent.reading.favorites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.ActivityUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.PageMarker;

import java.util.Map;

public class FavoritesListActivity extends BaseActivity implements PageMarker {

    public static final String TAG = "FavoritesListActivity";

    private FavoritesFragment fragment;
    private FavoritesContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_activity_layout);
        // Looking the fragment up first avoids adding a second copy when the fragment manager has
        // restored the old one after recreation.
        fragment = (FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.favorites_list_content_layout);
        if (fragment == null) {
            fragment = FavoritesFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.favorites_list_content_layout);
        }

        // A new presenter is built on every onCreate, even when the fragment was reused.
        presenter = new FavoritesListPresenter(fragment, new FavoritesDataSource());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The presenter gets the first chance at back; the activity quits only when it returns
        // false, and the event is consumed either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Click back button.
            if (!presenter.onBackPressed()) {
                quitActivity();
            }
            return true;
        }
        // The menu key is consumed here so it never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean shouldShowNetTipToast() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK)
                && (requestCode == 101)) {
            presenter.attachContext(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startNextActivity(int activityType, Item item, Map<String, String> tagInfoMap) {
        presenter.startItemDetail(activityType, this, getIntent(), item, tagInfoMap);
    }

    public void ShowAdditionAnimation(int from, int to) {
        if (fragment != null) {
            fragment.showPlusOneAt(from, to);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.refreshOnResume();
        }
    }

    @Override
    public String getBossPageId() {
        return "25";
    }
}
