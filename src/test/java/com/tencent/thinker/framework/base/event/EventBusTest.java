package com.tencent.thinker.framework.base.event;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class PageEvent extends BaseEvent {
        PageEvent(int type) {
            mEventType = type;
        }
    }

    @Test
    public void stickyEventReachesLateObserverUntilRemoved() {
        EventBus bus = new EventBus();
        final List<Integer> seen = new ArrayList<>();
        PageEvent sticky = new PageEvent(7);
        bus.postSticky(sticky);

        Subscription subscription = bus.observeSticky(PageEvent.class).subscribe(new Action1<PageEvent>() {
            @Override
            public void call(PageEvent event) {
                seen.add(event.mEventType);
            }
        });
        bus.post(new PageEvent(8));
        subscription.unsubscribe();

        assertEquals(2, seen.size());
        assertEquals(7, (int) seen.get(0));
        assertEquals(8, (int) seen.get(1));
        assertTrue(bus.removeStickyEvent(sticky));
        assertNull(bus.getStickyEvent(PageEvent.class));
    }

    @Test
    public void pageBusIsApartFromTheAppBusWhichAllNamesShare() {
        final List<String> seen = new ArrayList<>();
        EventBus pageBus = new EventBus();
        Subscription page = pageBus.observe(PageEvent.class).subscribe(new Action1<PageEvent>() {
            @Override
            public void call(PageEvent event) {
                seen.add("page");
            }
        });
        Subscription app = EventBus.getInstance().observe(PageEvent.class).subscribe(new Action1<PageEvent>() {
            @Override
            public void call(PageEvent event) {
                seen.add("app");
            }
        });

        RxBus.getInstance().post(new PageEvent(1));
        page.unsubscribe();
        app.unsubscribe();

        assertEquals(1, seen.size());
        assertEquals("app", seen.get(0));
    }
}
