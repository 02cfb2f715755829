package com.tencent.reading.boss.good.params.factory;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The elements of the search word reports: one word at a position, or a joined list of words.
 */
public class BossElementParams {

    public static ElementInfoWrapper getWord(String word, String position) {
        JSONObject info = new JSONObject();
        try {
            info.put("word", word != null ? word : "");
            info.put("pos", position != null ? position : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ElementInfoWrapper("search_word", info);
    }

    public static ElementInfoWrapper getJoinedWords(String words) {
        JSONObject info = new JSONObject();
        try {
            info.put("words", words != null ? words : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ElementInfoWrapper("search_words", info);
    }
}
