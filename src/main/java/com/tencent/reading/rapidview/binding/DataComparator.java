/*
 * Decides whether bound data has changed. Items are the same when both their ids and their card
 * ids are equal. Var maps are the same when they are the same size and every key holds vars whose
 * objects are equal. isSameVarMap also writes into newVarMap when a key is missing from it.
 */
package com.tencent.reading.rapidview.binding;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;

import java.util.Map;

/**
 * <数据比较器>
 *
 */
public class DataComparator {
    public static boolean isSameItem(Item oldItem, Item newItem) {
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        // Both getId and getCardId results are dereferenced, so a null id on oldItem throws here.
        boolean sameId = oldItem.getId().equals(newItem.getId());
        boolean sameCardId = RadUtils.getCardId(oldItem).equals(RadUtils.getCardId(newItem));
        return sameId && sameCardId;
    }
    public static boolean isSameVarMap(Map<String, Var> oldVarMap, Map<String, Var> newVarMap) {
        if (oldVarMap == newVarMap) {
            return true;
        }
        if (oldVarMap == null || newVarMap == null) {
            return false;
        }
        if (oldVarMap.size() != newVarMap.size()) {
            return false;
        }
        boolean same = true;
        // The loop keeps going after a mismatch because it also mutates the caller's newVarMap. A
        // missing key whose old var held an object gets an empty Var. For example, old {a:x} and
        // new {b:y} have the same size, so new gains a as an empty Var and the result is false.
        for (String key: oldVarMap.keySet()) {
            if (!newVarMap.containsKey(key)) {
                Var oldVar = oldVarMap.get(key);
                if (oldVar != null && oldVar.getObject() != null) {
                    newVarMap.put(key, new Var());
                }
                same = false;
            }
            Var newVar = newVarMap.get(key);
            if (!isSameVar(oldVarMap.get(key), newVar)) {
                same = false;
            }
        }
        return same;
    }
    public static boolean isSameVar(Var oldVar, Var newVar) {
        if (oldVar == newVar) {
            return true;
        }
        if (oldVar == null || newVar == null) {
            return false;
        }
        Object oldObj = oldVar.getObject();
        Object newObj = newVar.getObject();
        // Identical objects count as the same, and so do two null objects. Otherwise equals
        // decides.
        if (oldObj == newObj) {
            return true;
        }
        if (oldObj == null || newObj == null) {
            return false;
        }
        return oldObj.equals(newObj);
    }
}
