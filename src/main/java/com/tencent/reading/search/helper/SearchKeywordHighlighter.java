/*
 * Builds a spannable copy of a text in which every case-insensitive occurrence of each stored
 * keyword is coloured with that word's colour. setWords replaces the list but ignores null or
 * empty input, so the previous words stay in effect. highlight reads the list on each call.
 */
package com.tencent.reading.search.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键词高亮设置工具类
 * 传入原始文本即可返回一个高亮后的spannablestringbuilder
 */
public class SearchKeywordHighlighter {
    /**
     * True selects getCol and false selects getColDark. Nothing shown here changes it.
     */
    private boolean darkTheme = true;
    private List<SearchSingleWord> words;

    public SearchKeywordHighlighter() {
        initWords();
    }

    private void initWords() {
        words = new ArrayList<>();
    }

    public void setWords(List<SearchSingleWord> parsedWords) {
        if (parsedWords == null || parsedWords.size() <= 0)
            return;
        if (words != null)
            words.clear();
        else
            words = new ArrayList<>();
        words.addAll(parsedWords);
    }

    public SpannableStringBuilder highlight(String rawText) {
        // Null or empty text gives null rather than an empty builder.
        if (TextUtils.isEmpty(rawText))
            return null;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.clear();
        ssb.clearSpans();
        ssb.append(rawText);

        // With no words, the text is returned uncoloured.
        if (CollectionUtils.isEmpty(words))
            return ssb;

        int stringLength = rawText.length();
        final int wordsCount = words.size();
        for (int i = 0; i < wordsCount; i++) {
            SearchSingleWord singleSearchWord = words.get(i);
            String key = singleSearchWord.getWrod();
            String color = darkTheme ? singleSearchWord.getCol() : singleSearchWord.getColDark();
            // A keyword longer than the text cannot match and is skipped.
            if (stringLength >= key.length()) {
                int lastIndex = 0;
                do {
                    // Both strings are lowercased on each pass, and the search resumes after the
                    // previous match, so matches never overlap. For example, "aa" in "aaaa"
                    // matches at 0 and 2.
                    lastIndex = rawText.toLowerCase().indexOf(key.toLowerCase(), lastIndex);
                    if (lastIndex >= 0) {
                        try {
                            // Colours arrive as hex without the leading '#'. A colour that fails
                            // with IllegalArgumentException is logged and leaves that match
                            // uncoloured, and the search goes on.
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#" + color));
                            ssb.setSpan(foregroundColorSpan, lastIndex, lastIndex + key.length(), 0);
                        } catch (IllegalArgumentException e) {
                            LogUploader.error("SetTextMoreColor", "error when parse keyword's color: " + color, e);
                        }
                        // Jumps past the match. The loop then ends once indexOf returns -1 or the
                        // index reaches the end of the text.
                        lastIndex += key.length();
                    }
                } while (lastIndex > 0 && lastIndex < stringLength);
            }
        }
        return ssb;
    }

    public List<SearchSingleWord> getWords() {
        return words;
    }
}
