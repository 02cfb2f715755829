package com.tencent.reading.plugin.customvertical.model;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a custom vertical cell: its layout type (1, 2 or 3 icons, or 4 for the young
 * cell), the switcher label and the icons.
 */
public class VerticalCellModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cellType;
    public String desc;
    public List<VerticalCellIcon> icons;

    public int getCellType() {
        return cellType;
    }

    public VerticalCellIcon getFirstIcon() {
        return getIcon(0);
    }

    public VerticalCellIcon getSecondIcon() {
        return getIcon(1);
    }

    public VerticalCellIcon getThirdIcon() {
        return getIcon(2);
    }

    private VerticalCellIcon getIcon(int index) {
        return icons != null && icons.size() > index ? icons.get(index) : null;
    }

    /**
     * A layout of 1 to 3 icons needs that many icons; the young cell brings its own content.
     */
    public boolean isLegal(int type) {
        if (type == 4) {
            return true;
        }
        return type >= 1 && type <= 3 && icons != null && icons.size() >= type;
    }
}
