package com.tencent.reading.game.subscribe;

import android.app.Application;

import com.tencent.reading.utils.io.AppDirs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileMapCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entriesPersistInTheFileAcrossInstancesUntilRemoved() throws Exception {
        AppDirs.rootDir = folder.getRoot().getAbsolutePath();
        assertTrue(new FileMapCache("games").put("g1", "subscribed"));
        assertTrue(new FileMapCache("games").put("g2", "subscribed"));
        assertFalse(new FileMapCache("games").put("g3", null));
        assertFalse(new FileMapCache("games").put("", "x"));

        FileMapCache cache = new FileMapCache("games");
        Map<String, String> map = cache.readMap();
        assertEquals(2, map.size());
        assertEquals("subscribed", cache.remove("g1"));
        assertNull(cache.remove("g1"));
        assertEquals(1, new FileMapCache("games").readMap().size());
    }

    @Test
    public void aCorruptFileReadsAsEmpty() throws Exception {
        AppDirs.rootDir = folder.getRoot().getAbsolutePath();
        FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "broken"));
        out.write("not a serialized map".getBytes());
        out.close();
        assertTrue(new FileMapCache("broken").readMap().isEmpty());
    }
}
