package com.tencent.reading.push.system.otherapp;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushIdStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRecordedPushIsNoLongerNewForItsPackageOnly() throws Exception {
        OtherAppPushConfigStore.baseDir = folder.newFolder("omg").getAbsolutePath() + File.separator;
        assertTrue(PushIdStore.isNewId("com.other.app", "p1"));

        PushIdStore.recordPushId("com.other.app", "p1");
        PushIdStore.recordPushId("com.other.app", "p2");

        assertFalse(PushIdStore.isNewId("com.other.app", "p1"));
        assertFalse(PushIdStore.isNewId("com.other.app", "p2"));
        assertTrue(PushIdStore.isNewId("com.third.app", "p1"));
        // Without a package or id nothing can be matched, so the push counts as new.
        assertTrue(PushIdStore.isNewId("com.other.app", ""));
    }

    @Test
    public void idsOlderThanFourDaysAreDroppedOnTheNextSave() throws Exception {
        OtherAppPushConfigStore.baseDir = folder.newFolder("omg").getAbsolutePath() + File.separator;
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000;
        PushStorageUtil.writeFile(OtherAppPushConfigStore.baseDir + "pkg_push_id.data",
                "{\"result\":[{\"id\":\"old\",\"time\":" + fiveDaysAgo + "},{\"id\":\"kept\",\"time\":"
                        + System.currentTimeMillis() + "}]}");
        assertFalse(PushIdStore.isNewId("pkg", "old"));

        PushIdStore.recordPushId("pkg", "fresh");
        assertTrue(PushIdStore.isNewId("pkg", "old"));
        assertFalse(PushIdStore.isNewId("pkg", "kept"));
        assertFalse(PushIdStore.isNewId("pkg", "fresh"));
    }
}
