package com.tencent.reading.life.entity;

import com.tencent.reading.model.pojo.Item;

/**
 * The cells of a life channel list, one class per cell layout; each holds its item and the
 * channel it was loaded for.
 */
public class ListCellEntity {

    public abstract static class AbsCellItem {
        public Item item;
        public String mChannelId;
    }

    public static class TextCellItem extends AbsCellItem {
    }

    public static class BigImageCellItem extends AbsCellItem {
    }

    public static class ThreeImageCellItem extends AbsCellItem {
    }

    public static class SingleImageCellItem1 extends AbsCellItem {
    }

    public static class SingleImageCellItem2 extends AbsCellItem {
    }

    public static class SingleImageCellItem3 extends AbsCellItem {
    }

    public static class SingleImageCellItem4 extends AbsCellItem {
    }

    public static class TuJiSingleImageCellItem1 extends AbsCellItem {
    }

    public static class TuJiSingleImageCellItem2 extends AbsCellItem {
    }

    public static class TuJiSingleImageCellItem3 extends AbsCellItem {
    }

    public static class TuJiSingleImageCellItem4 extends AbsCellItem {
    }

    public static class TuJiThreeImageCellItem extends AbsCellItem {
    }

    public static class VideoCellItem extends AbsCellItem {
    }
}
