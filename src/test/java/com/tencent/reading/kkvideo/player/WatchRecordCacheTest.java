package com.tencent.reading.kkvideo.player;

import com.tencent.reading.kkvideo.model.KkWatchRecord;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Where the user stopped a video is kept for the next play of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class WatchRecordCacheTest {

    @Test
    public void aWatchPositionOutlivesTheBackgroundSync() {
        KkWatchRecord record = new KkWatchRecord();
        record.cid = "";
        record.vid = "v100";
        record.strTime = 42000L;
        WatchRecordCache.getInstance().addRecord(record);
        WatchRecordCache.getInstance().run();
        KkWatchRecord kept = WatchRecordCache.getInstance().getRecord("", "v100");
        assertNotNull(kept);
        assertEquals(42000L, kept.getStrTime());
    }
}
