package com.tencent.reading.ui.view;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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
}
