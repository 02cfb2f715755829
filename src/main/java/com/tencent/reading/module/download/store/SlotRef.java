/*
 * Plain holder of a name and an index in public fields.
 */
package com.tencent.reading.module.download.store;

public class SlotRef {

    public SlotRef(String name, int index) {
        this.name = name;
        this.index = index;
    }
    public String name;
    public int index;

}
