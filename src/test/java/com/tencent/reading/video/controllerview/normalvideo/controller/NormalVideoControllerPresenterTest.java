package com.tencent.reading.video.controllerview.normalvideo.controller;

import android.app.Activity;
import android.view.View;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The player's state callbacks (open, start, pause, completion, error) as the video controller
 * shows them: the loading spinner and the cover over the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class NormalVideoControllerPresenterTest {
    private NormalVideoControllerView controller;
    private VideoControllerContract.ControllerPresenter presenter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new NormalVideoControllerView(activity);
        activity.setContentView(controller);
        presenter = controller.getControllerPresenter();
    }

    private int loading() {
        return controller.findViewById(R.id.normal_loading_pb).getVisibility();
    }

    private int cover() {
        return controller.findViewById(R.id.normal_cover_bg).getVisibility();
    }

    @Test
    public void aSlowOpenShowsLoadingAndStartingHidesItAndTheCover() {
        presenter.onOpen();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, loading());
        assertEquals(View.VISIBLE, cover());

        presenter.onStart();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, loading());
        assertEquals(View.INVISIBLE, cover());
    }

    @Test
    public void aQuickStartNeverShowsTheSpinner() {
        presenter.onOpen();
        presenter.onStart();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading());
    }

    @Test
    public void completionAndErrorBringTheCoverBack() {
        presenter.onOpen();
        presenter.onStart();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        presenter.onCompletion();
        assertEquals(View.VISIBLE, cover());

        presenter.onStart();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        presenter.onError(1000, -1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, cover());
        assertEquals(View.GONE, loading());
    }

    @Test
    public void stoppingRightAfterStartKeepsTheCover() {
        presenter.onOpen();
        presenter.onStart();
        presenter.onStop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, cover());
    }
}
