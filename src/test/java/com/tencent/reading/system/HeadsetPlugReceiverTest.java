package com.tencent.reading.system;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetPlugReceiverTest {

    @Test
    public void plugStateFollowsTheBroadcastAndReachesEachListenerOnce() {
        HeadsetPlugReceiver receiver = new HeadsetPlugReceiver();
        final List<Boolean> heard = new ArrayList<>();
        HeadsetPlugReceiver.HeadsetPlugListener listener = new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlugChanged(boolean headsetPlugged) {
                heard.add(headsetPlugged);
            }
        };
        receiver.addListener(listener);
        receiver.addListener(listener);

        Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        receiver.onReceive(RuntimeEnvironment.getApplication(), plugged);
        assertTrue(receiver.isHeadsetPlugged());

        // A broadcast without a state is ignored; an unknown state keeps the last one.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_HEADSET_PLUG));
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 7));
        assertTrue(receiver.isHeadsetPlugged());

        receiver.removeListener(listener);
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(receiver.isHeadsetPlugged());

        assertEquals(2, heard.size());
        assertTrue(heard.get(0));
        assertTrue(heard.get(1));
    }
}
