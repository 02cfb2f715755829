package com.tencent.reading.rapidview.container;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureTrackerTest {

    /** A list whose scroll events the test sends itself. */
    private static class ScrollingList implements ExposureListView {
        ExposureCallback callback;

        @Override
        public Subscription subscribe(ExposureCallback exposureCallback) {
            callback = exposureCallback;
            return Subscriptions.empty();
        }
    }

    @Test
    public void reportsExposureOnceWhileShownAndAgainAfterReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final View target = new View(activity);
        root.addView(target, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        shadowOf(activity.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        final int[] exposures = {0};
        // Names the calls the way the ad binders of the feed do.
        ExposureTracker tracker = new ExposureTracker(new ExposureListener() {
            @Override
            public View getTargetView() {
                return target;
            }

            @Override
            public void onExposure() {
                exposures[0]++;
            }
        }, new ExposureStrategy());

        ScrollingList list = new ScrollingList();
        tracker.attachListView(list);
        tracker.checkExposure();
        list.callback.onExposed(root, 0, 1, 1);
        assertEquals(1, exposures[0]);

        target.setVisibility(View.GONE);
        tracker.setListView(list);
        tracker.start();
        assertEquals(1, exposures[0]);

        target.setVisibility(View.VISIBLE);
        list.callback.onScrollStateChanged(root, 0);
        assertEquals(2, exposures[0]);
    }
}
