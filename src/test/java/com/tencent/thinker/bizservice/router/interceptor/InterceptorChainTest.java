package com.tencent.thinker.bizservice.router.interceptor;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorChainTest {

    private final List<String> events = new ArrayList<>();
    private final Request request = new Request() {
    };

    private final RouterCallback listener = new RouterCallback() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }
    };

    /** An interceptor that passes the route on (code 0) or ends it with the code. */
    private Interceptor step(final String name, final int code) {
        return new Interceptor() {
            @Override
            public void intercept(Request r, Callback callback) {
                events.add(name);
                if (code == 0) {
                    callback.onSuccess2();
                } else {
                    callback.onError3(code, name);
                }
            }

            @Override
            public void onSuccess2() {
            }

            @Override
            public void onError3(int c, String msg) {
            }
        };
    }

    @Test
    public void interceptorsRunInOrderAndTheListenerHearsOnceAtTheEnd() {
        new InterceptorChain(Arrays.asList(step("a", 0), step("b", 0))).start(request, listener);
        assertEquals(Arrays.asList("a", "b", "success"), events);
    }

    @Test
    public void anErrorStopsTheChainAndOnlyRedirectOrOkCountAsSuccess() {
        new InterceptorChain(Arrays.asList(step("a", 404), step("b", 0))).start(request, listener);
        assertEquals(Arrays.asList("a", "error 404"), events);

        events.clear();
        InterceptorChain chain = new InterceptorChain(Arrays.asList(step("a", 302), step("b", 0)));
        chain.start(request, listener);
        // Callbacks arriving after the route ended neither resume it nor answer again.
        chain.onSuccess2();
        chain.onError3(500, "late");
        assertEquals(Arrays.asList("a", "success"), events);
    }

    @Test
    public void aRouteStartedWithoutARequestGoesNowhere() {
        new InterceptorChain(Arrays.asList(step("a", 0))).start(null, listener);
        assertEquals(0, events.size());
    }
}
