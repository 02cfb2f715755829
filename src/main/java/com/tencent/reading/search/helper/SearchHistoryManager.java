/*
 * Keeps a list of recent search keywords, newest first and at most 20, as one process-wide
 * instance. Creating the instance loads the history from a serialized string in shared preferences
 * and trims it; addHistory and clearHistory change the list in memory and then write the whole
 * object back to the same preference.
 */
package com.tencent.reading.search.helper;

import com.tencent.reading.search.model.NewsSearchHistoryData;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {

    /**
     * volatile so a replacement assigned by loadHistory is visible to other threads.
     */
    private volatile NewsSearchHistoryData history;

    /**
     * The instance, and with it the first preference read and deserialization, is created on the
     * first getInstance call, on the calling thread.
     */
    private static final class InstanceHolder {
        private static final SearchHistoryManager instance = new SearchHistoryManager();
    }

    private SearchHistoryManager() {
        loadHistory();
    }

    public static SearchHistoryManager getInstance() {
        return InstanceHolder.instance;
    }

    public NewsSearchHistoryData getHistory() {
        return history;
    }

    protected String getHistoryKey() {
        return SharedPrefsHelper.getSearchHistory();
    }

    public void loadHistory() {

        try {
            // A failed read or a value of another type throws and is only printed; if the field is
            // then still null it becomes a new empty history.
            history = (NewsSearchHistoryData) FileUtils.deserialize(getHistoryKey());
            trimHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == history) {
            history = new NewsSearchHistoryData();
        }
    }

    private void trimHistory() {
        if (history == null) {
            return;
        }
        List<SearchHistoryData> list = history.getSearchHistoryData();
        if (!CollectionUtils.isEmpty(list) && list.size() > getMaxHistorySize()) {
            //需要裁剪
            List<SearchHistoryData> newList = new ArrayList<SearchHistoryData>(list.subList(0, getMaxHistorySize()));
            history.setSearchHistoryData(newList);
        }
    }

    public void addHistory(SearchHistoryData item) {

        if (null == history) {
            loadHistory();
        }

        List<SearchHistoryData> searchHistoryList = history.getSearchHistoryData();

        if (!searchHistoryList.isEmpty()) {
            boolean isContained = false;
            for (int i = 0, count = searchHistoryList.size(); i < count; i++) {
                SearchHistoryData history = searchHistoryList.get(i);
                // Keywords match after trimming, and the matching entry is replaced by the new
                // item at the front, e.g. [b, a, c] plus " a" becomes [" a", b, c] without a
                // duplicate.
                if (item.getSearchKeyword().trim().equals(history.getSearchKeyword().trim())) {
                    isContained = true;
                    if (i >= 0) {
                        searchHistoryList.remove(i);
                        searchHistoryList.add(0, item);
                    }
                    break;
                }
            }

            if (!isContained) {
                if (searchHistoryList.size() < getMaxHistorySize()) {
                    searchHistoryList.add(0, item);
                } else {
                    // At the limit the entry at index 19 is dropped first, so the size stays at
                    // 20.
                    searchHistoryList.remove(getMaxHistorySize() - 1);
                    searchHistoryList.add(0, item);
                }
            }
        } else {
            searchHistoryList.add(item);
        }

        // Every change writes the full history; a failed save is only printed.
        serializeAndSave(history);
    }

    protected void saveHistoryToPrefs(String prefs) {
        SharedPrefsHelper.setSearchHistory(prefs);
    }

    /**
     * Serialize and write to preferences.
     * @param obj   Search history data object
     * @return      Success or failed
     */
    private boolean serializeAndSave(Object obj) {
        try {
            String string = FileUtils.serialize(obj);
            saveHistoryToPrefs(string);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void clearHistory() {
        if (history != null) {
            history.getSearchHistoryData().clear();
            serializeAndSave(history);
        }
    }

    public boolean hasHistory() {
        return getHistory() != null && !CollectionUtils.isEmpty(getHistory().getSearchHistoryData());
    }

    public int getMaxHistorySize() {
        return 20;
    }
}
