package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Editing the channel bar: adding, removing and moving channels is stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ChannelsDatasManagerTest {

    private ChannelsDatasManager manager;

    /** The server's list of all channels (ids a, b, c with the given prefix); a and b on the bar. */
    private void serverSends(String prefix) {
        manager = ChannelsDatasManager.getInstance();
        manager.updateChannels(RemoteConfigLoader.parseChannelList("{\"channellist\":["
                + "{\"serverId\":\"" + prefix + "a\",\"channelName\":\"A\"},"
                + "{\"serverId\":\"" + prefix + "b\",\"channelName\":\"B\"},"
                + "{\"serverId\":\"" + prefix + "c\",\"channelName\":\"C\"}]}"));
        manager.addChannel(prefix + "a");
        manager.addChannel(prefix + "b");
    }

    private static List<String> ids(List<Channel> channels) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.getServerId());
        }
        return ids;
    }

    @Test
    public void editsOfTheChannelBarAreStoredAndReadBack() {
        serverSends("news_");
        assertEquals(SelectionErr.SUC, manager.addChannel("news_c"));
        manager.moveChannel(manager.getChannel("news_c"), 0);
        assertEquals(SelectionErr.SUC, manager.deleteChannel(manager.getChannel("news_a")));

        manager.refresh();

        assertEquals("[news_c, news_b]", ids(manager.getChannels()).toString());
        assertEquals(false, manager.isChannelSelected("news_a"));
    }

    @Test
    public void theLastChannelAndUnknownOrRepeatedAddsAreRefused() {
        serverSends("life_");
        assertEquals(SelectionErr.ALREADY_SELECTED, manager.addChannel("life_a"));
        assertEquals(SelectionErr.NOT_FOUND, manager.addChannel("life_x"));
        assertEquals(SelectionErr.SUC, manager.deleteChannel(manager.getChannel("life_a")));
        assertEquals(SelectionErr.LAST_CHANNEL, manager.deleteChannel(manager.getChannel("life_b")));

        assertEquals("[life_b]", ids(manager.getChannels()).toString());
    }
}
