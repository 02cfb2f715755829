package com.tencent.reading.ui.view;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.kkvideo.videotab.recommend.VideoRecommendAdapter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Subscription;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The list video player follows the home page as it pauses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ScrollVideoHolderViewTest {

    @Test
    public void pausingThePageInTheRestingStatePausesTheVideo() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScrollVideoHolderView holder = new ScrollVideoHolderView(activity);
        holder.attach();
        final List<String> calls = new ArrayList<>();
        holder.playerController = (VideoPlayer) Proxy.newProxyInstance(VideoPlayer.class.getClassLoader(),
                new Class<?>[]{VideoPlayer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });

        holder.onPauseInternal();

        assertTrue(calls.toString(), calls.contains("pausePlayback"));
        assertFalse(calls.toString(), calls.contains("resumePlayback"));
    }

    @Test
    public void startPlayVideoPlaysTheVideoAgainFromItsStart() {
        ScrollVideoHolderView holder = new ScrollVideoHolderView(Robolectric.buildActivity(SplashActivity.class).setup().get());
        holder.attach();
        final VideoPlayer player = holder.playerController;
        final List<String> calls = new ArrayList<>();
        holder.playerController = (VideoPlayer) Proxy.newProxyInstance(VideoPlayer.class.getClassLoader(),
                new Class<?>[]{VideoPlayer.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getPlayerView") ? player.getPlayerView() : null;
                });

        holder.startPlayVideo();

        assertTrue(calls.toString(), calls.contains("resumePlayback"));
        assertFalse(calls.toString(), calls.contains("pausePlayback"));
    }

    @Test
    public void theStopEventCarriesTheStoppedItemsId() throws Exception {
        ScrollVideoHolderView holder = new ScrollVideoHolderView(Robolectric.buildActivity(SplashActivity.class).setup().get());
        holder.attach();
        Item item = new Item();
        item.setId("stopped-1");
        holder.setItem(item);
        final List<String> ids = new ArrayList<>();
        Subscription subscription = EventBus.getDefault().toObservable(VideoRecommendAdapter.PlayEvent.class)
                .subscribe(event -> ids.add(event.getId()));
        Field listener = VideoPlayManager.class.getDeclaredField("videoListener");
        listener.setAccessible(true);

        ((VideoPlayManager.VideoPlayListener) listener.get(holder.playerController)).onVideoStop(0);
        subscription.unsubscribe();

        assertEquals(Collections.singletonList("stopped-1"), ids);
    }
}
