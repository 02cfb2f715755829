package com.tencent.reading.videotab;

import com.tencent.reading.rss.channels.channel.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The video tab's channel list as stored: the server's channels, or the default channel alone. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelManagerTest {

    @Test
    public void storedChannelsComeBackInOrder() {
        ArrayList<VideoChannelItem> items = new ArrayList<>();
        for (String[] c : new String[][]{{"kb_video_news", "推荐"}, {"kb_video_game", "游戏"}}) {
            VideoChannelItem item = new VideoChannelItem();
            item.setChlid(c[0]);
            item.setChlname(c[1]);
            item.setRendtype("video");
            items.add(item);
        }
        VideoChannelManager.getInstance().setChannels(items);

        List<Channel> channels = VideoChannelManager.getInstance().getChannelList();
        assertEquals(2, channels.size());
        assertEquals("kb_video_game", channels.get(1).getServerId());
        assertEquals("游戏", channels.get(1).getChannelName());
    }

    @Test
    public void nothingOrUnreadableStoredGivesTheDefaultChannel() {
        VideoChannelManager manager = VideoChannelManager.getInstance();
        assertEquals(1, manager.getChannelList().size());
        assertSame(manager.getDefaultChannel(), manager.getChannelList().get(0));
        assertEquals("kb_video_news", manager.getDefaultChannel().getServerId());

        VideoChannelPrefs.setChannelData("not serialized data");
        assertEquals(1, manager.getChannelList().size());
        assertSame(manager.getDefaultChannel(), manager.getChannelList().get(0));
    }
}
