package com.tencent.reading.rss.channels.DataSupplier.cache;

import com.tencent.reading.cache.ChannelIdStore;
import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.FixedPosItem;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A channel's list store: a refresh page (also the media page's CyItemsByRefresh) is taken in,
 * and the second screen read after it brings no row the first screen already shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RssChannelDataSupplierTest {

    private static Item item(String id) {
        Item item = new Item();
        item.setId(id);
        item.setTitle("Title " + id);
        item.setArticletype("0");
        return item;
    }

    @Test
    public void aRefreshPageIsShownOnceAndTheSecondScreenAddsNoCopies() throws Exception {
        Channel channel = new Channel();
        channel.setServerId("media_articles");
        RssChannelDataSupplier store = new RssChannelDataSupplier("media_articles", channel, "media_articles");
        CyItemsByRefresh page = new CyItemsByRefresh();
        page.newslist = new Item[]{item("a1"), item("a2")};

        ChannelListResultWrapper first = store.updateByRefresh(page.getIds(), page.getNewslist(), page.getChangeInfo(), "media_articles", page, true);
        assertNotNull(first);
        assertEquals("a1", first.getResultList().get(0).getId());
        assertEquals(2, first.getResultList().size());

        // the page is written to the disk cache the second screen reads from
        Thread.sleep(1000);
        ChannelListResultWrapper second = store.loadSecondScreenData("media_articles").toBlocking().first();
        List<Item> more = second.getResultList();
        assertTrue(String.valueOf(more), more == null || more.isEmpty());
    }

    @Test
    public void aTopPageHoldingAShownIdLeavesTheNextUnshownIdNext() {
        // A and B are shown; the top page brings X and B again, so C is still the next one to read.
        ChannelIdStore ids = new ChannelIdStore(new ChannelId[]{new ChannelId("A"), new ChannelId("B"),
                new ChannelId("C"), new ChannelId("D")}, null);
        BaseChannelDataSupplier.ChannelPosition shown = new BaseChannelDataSupplier.ChannelPosition();
        shown.bottom = 2;

        ids.update(0, null, 0, 2, new ChannelId[]{new ChannelId("X"), new ChannelId("B")}, new ArrayList<ChannelId>(), shown);

        assertEquals("C", ids.getRange(shown.bottom, 1, true).get(0).getId());
    }

    @Test
    public void aFixedItemPastTheLastSlotLeavesNoEmptySlot() {
        // B is fixed at 5 on a page of three, so it is not placed; A and C still come back.
        Channel channel = new Channel();
        channel.setServerId("news_top");
        RssChannelDataSupplier store = new RssChannelDataSupplier("news_top", channel, "news_top");
        List<ChannelId> ids = new ArrayList<>(Arrays.asList(new ChannelId("A"), new ChannelId("B"), new ChannelId("C")));
        FixedPosItem fixed = new FixedPosItem();
        fixed.id = "B";
        fixed.fixed_pos = "5";
        RssChangeInfo changeInfo = new RssChangeInfo();
        changeInfo.setNoDislikelist(new ArrayList<>(Arrays.asList("A")));

        Item[] result = store.insertFixedPositions(ids, new Item[]{item("A"), item("B"), item("C")}, "news_top",
                new FixedPosItem[]{fixed}, changeInfo);

        assertEquals(2, result.length);
        assertEquals("A", result[0].getId());
        assertEquals("C", result[1].getId());
    }
}
