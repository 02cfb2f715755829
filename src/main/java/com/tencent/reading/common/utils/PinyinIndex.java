package com.tencent.reading.common.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The pinyin of Chinese text, for sorting and indexing names by their first letter.
 */
public class PinyinIndex {
    private static final PinyinIndex INSTANCE = new PinyinIndex();
    private Transliterator transliterator;

    /** One character of the text and its pinyin (lower case, without tone marks). */
    public static class PinyinEntry {
        public final String source;
        public final String pinyin;

        public PinyinEntry(String source, String pinyin) {
            this.source = source;
            this.pinyin = pinyin;
        }
    }

    public static PinyinIndex getInstance() {
        return INSTANCE;
    }

    private synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    /** An entry per character of the text, in order. */
    public ArrayList<PinyinEntry> search(String text) {
        ArrayList<PinyinEntry> entries = new ArrayList<PinyinEntry>();
        if (text == null) {
            return entries;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String pinyin = transliterator().transliterate(ch).trim().toLowerCase(Locale.US);
            entries.add(new PinyinEntry(ch, pinyin));
            i += Character.charCount(cp);
        }
        return entries;
    }
}
