package com.tencent.reading.game.download;

import android.app.Application;

import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.utils.io.AppDirs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDownloadCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static GameInfo game(String gameId, String packageName, String url) {
        GameInfo info = new GameInfo();
        info.gameId = gameId;
        info.packageName = packageName;
        info.dowloadUrl = url;
        return info;
    }

    @Test
    public void theFirstTaskOfAGameIsKeptAndPersistedUntilRemoved() {
        AppDirs.rootDir = folder.getRoot().getAbsolutePath();
        GameDownloadCache cache = new GameDownloadCache();

        GameInfo first = game("g1", "com.example.one", "http://example.com/one.apk");
        assertTrue(cache.updateItem(first, false).toBlocking().single());
        assertTrue(first.getTaskAddTime() > 0);

        GameInfo second = game("g1", "com.example.two", "http://example.com/two.apk");
        assertFalse(cache.updateItem(second, false).toBlocking().single());

        assertSame(first, cache.getItem("com.example.one"));
        assertNull(cache.getItem("com.example.two"));
        assertSame(first, cache.createItem("http://example.com/one.apk"));
        // The url stored for the game wins over the one the caller carries.
        assertEquals("http://example.com/one.apk", cache.keyOf(second));

        Map<String, GameInfo> reloaded = new GameDownloadCache().loadAll().toBlocking().single();
        assertEquals(1, reloaded.size());
        assertEquals("com.example.one", reloaded.get("g1").packageName);

        assertSame(first, cache.saveItem(second).toBlocking().single());
        assertEquals(0, first.getTaskAddTime());
        assertTrue(new GameDownloadCache().loadAll().toBlocking().single().isEmpty());
    }
}
