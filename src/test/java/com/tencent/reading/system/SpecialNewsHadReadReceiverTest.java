package com.tencent.reading.system;

import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.NewsReadPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SpecialNewsHadReadReceiverTest {

    @Test
    public void aReadBroadcastForItsListMarksTheNewsRead() {
        Item item = new Item();
        item.setId("S100");
        Intent intent = new Intent("news_had_read_special_broadcast" + "special_list");
        intent.putExtra("news_id", (Parcelable) item);

        new SpecialNewsHadReadReceiver("special_list", null).onReceive(RuntimeEnvironment.getApplication(), intent);

        assertTrue(NewsReadPrefs.isRead("S100"));
    }
}
