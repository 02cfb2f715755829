/*
 * Turns a list of subscriptions into the flat row list of an A–Z index. Each item is bucketed by
 * the upper-cased first character of its first letter, with everything outside A–Z under "#".
 * Lists of more than ten items get a NameSubItem header for each group, and runs of single-item
 * letters are folded into combined groups; shorter lists are emitted A to Z without headers. The
 * "#" group, with its header, always comes last, followed by an IntSubItem holding the total
 * count. The three fields are cleared and reused on every groupItems call, so the returned list is
 * the same instance each time and is overwritten by the next call.
 */
package com.tencent.reading.subscription.index;

import android.text.TextUtils;

import com.tencent.reading.subscription.model.IntSubItem;
import com.tencent.reading.subscription.model.NameSubItem;
import com.tencent.reading.subscription.model.SubItem;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SubscriptionIndexer {

    private static final int MAX_COUNTS = 5;

    private HashMap<String, List<Subscribable>> letterToItems = new HashMap<>();
    private List<SubItem> result = new ArrayList<>();
    private List<String> groupKeys = new ArrayList<>();

    public List<SubItem> groupItems(List<Subscribable> items) {
        letterToItems.clear();
        result.clear();
        groupKeys.clear();
        if (CollectionUtils.isEmpty(items)) {
            return result;
        }
        // Only a lone item gets its first letter computed here; for longer lists getFirstLetter is
        // used as is, so it must be non-null.
        if (items != null && items.size() == 1) {
            items.get(0).setFirstLetter(SubscriptionLetterHelper.computeFirstLetter(items.get(0)));
        }
        for (Subscribable item : items) {
            String firstLetter = item.getFirstLetter().toUpperCase();
            if (isAlphabetic(firstLetter)) {
                // Only the first character is kept, so a first letter of "ZH" is grouped under
                // "Z".
                putItem(String.valueOf(firstLetter.toCharArray()[0]), item);
            } else {
                putItem("#", item);
            }
        }
        if (items.size() > 10) {
            combineSmallGroups();
            // a NameSubItem header is added before the items of each group
            for (String key : groupKeys) {
                NameSubItem subItem = new NameSubItem(key);
                result.add(subItem);
                result.addAll(letterToItems.get(key));
            }
        } else {
            // Loops A through Z inclusive ('Z' + 1 is the bound), giving alphabetical order with
            // no headers.
            for (char c = 'A'; c < 'Z' + 1; c++) {
                if (letterToItems.containsKey(String.valueOf(c))) {
                    result.addAll(letterToItems.get(String.valueOf(c)));
                }
            }
        }
        if (letterToItems.containsKey("#")) {
            NameSubItem subItem = new NameSubItem("#");
            result.add(subItem);
            result.addAll(letterToItems.get("#"));
        }
        // add count tips
        IntSubItem intSubItem = new IntSubItem(items.size());
        result.add(intSubItem);
        return result;
    }

    /**
     * A-Z, but only combine single element group, that is, group like {A : num[1]}
     */
    private void combineSmallGroups() {
        Queue<Character> singleItemGroups = new LinkedList<>();
        // Letters are visited in order and single-item letters are queued. When a letter with two
        // or more items appears, the queued run is flushed before that letter's key is added, so
        // groupKeys stays alphabetical. Example: A:1, B:1, C:3, D:1 gives the keys "A B", "C" and
        // "D".
        for (char c = 'A'; c < 'Z' + 1; c++) {
            if (letterToItems.containsKey(String.valueOf(c))) {
                int length = 0;
                if (letterToItems.get(String.valueOf(c)) != null) {
                    length = letterToItems.get(String.valueOf(c)).size();
                }
                if (length == 1) {
                    singleItemGroups.offer(c);
                } else {
                    flushLetters(singleItemGroups);
                    singleItemGroups.clear();
                    groupKeys.add(String.valueOf(c));
                }
            }
        }
        if (!singleItemGroups.isEmpty()) {
            flushLetters(singleItemGroups);
            singleItemGroups.clear();
        }
    }

    /**
     * Splits the queued letters into groups of five letters; a remainder of at most one
     * letter is merged into the last group.
     *
     * @param queue current combine characters
     */
    private void flushLetters(Queue<Character> queue) {
        if (CollectionUtils.isEmpty(queue)) {
            return;
        }
        int totalCount = queue.size();
        // Examples: 7 letters give 5 + 2; 6 give one group of 6; 3 give one group of 3; 10 give 5
        // + 5; 11 give 5 + 6.
        int groupCount = totalCount / MAX_COUNTS;
        int leftIndex = totalCount % MAX_COUNTS;
        if (groupCount == 0 || leftIndex > 1) {
            groupCount++;
        } else {
            leftIndex = MAX_COUNTS + leftIndex;
        }
        for (int i = 0; i < groupCount; i++) {
            int count = MAX_COUNTS;
            if (i == groupCount - 1) {
                count = leftIndex;
            }
            moveLettersToGroup(queue, count);
        }
    }

    private void moveLettersToGroup(Queue<Character> queue, int count) {
        List<Subscribable> recrodItems = new ArrayList<>();
        String currentKey = "";
        int c = 0;
        while (!queue.isEmpty() && c < count) {
            c++;
            Character item = queue.poll();
            if (item != null) {
                // Letters are joined with spaces and the result is trimmed, so A, B and C become
                // the key "A B C".
                currentKey += item + " ";
                // Each queued letter has an entry, because only letters found in letterToItems are
                // queued; that entry is merged into the new group and removed.
                recrodItems.addAll(letterToItems.get(String.valueOf(item)));
                letterToItems.remove(String.valueOf(item));
            }
        }
        // fold the group keys to records
        currentKey = currentKey.trim();
        groupKeys.add(currentKey);
        letterToItems.put(currentKey, recrodItems);
    }

    private boolean isAlphabetic(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Only ASCII A–Z counts as alphabetic, so any other first character, including other
        // scripts, goes to "#".
        char c = key.toUpperCase().toCharArray()[0];
        return c >= 'A' && c <= 'Z';
    }

    private void putItem(String key, Subscribable item) {
        if (letterToItems.containsKey(key)) {
            letterToItems.get(key).add(item);
        } else {
            List<Subscribable> letterToItem = new ArrayList<>();
            letterToItem.add(item);
            letterToItems.put(String.valueOf(key), letterToItem);
        }
    }
}
