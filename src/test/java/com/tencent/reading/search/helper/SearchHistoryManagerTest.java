package com.tencent.reading.search.helper;

import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search words are kept newest first, once each, at most 20, and read back from the stored prefs. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    private static List<String> words(SearchHistoryManager manager) {
        List<String> words = new ArrayList<>();
        for (SearchHistoryData data : manager.getHistory().getSearchHistoryData()) {
            words.add(data.getSearchKeyword());
        }
        return words;
    }

    @Test
    public void savedHistoryIsReadBackNewestFirstWithoutRepeats() {
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.clearHistory();
        manager.addHistory(new SearchHistoryData("rain", true));
        manager.addHistory(new SearchHistoryData("snow", false));
        manager.addHistory(new SearchHistoryData(" rain ", true));

        manager.loadHistory();

        assertEquals("[ rain , snow]", words(manager).toString());
    }

    @Test
    public void historyKeepsTheTwentyNewestAndUnreadablePrefsGiveAnEmptyOne() {
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.clearHistory();
        for (int i = 0; i < 25; i++) {
            manager.addHistory(new SearchHistoryData("w" + i, true));
        }
        manager.loadHistory();
        List<String> words = words(manager);
        assertEquals(20, words.size());
        assertEquals("w24", words.get(0));
        assertEquals("w5", words.get(19));

        SharedPrefsHelper.setSearchHistory("not a stored history");
        manager.loadHistory();
        assertEquals(0, words(manager).size());
    }
}
