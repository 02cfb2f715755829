package com.tencent.reading.plugin.customvertical;

import com.tencent.reading.plugin.customvertical.model.VerticalCellIcon;
import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class VerticalCellViewTest {

    @Test
    public void dataBeforeAddedToParentStillShowsTheCell() {
        VerticalCellView cell = new VerticalCellView(RuntimeEnvironment.getApplication(), (VerticalCellContract.CellPresenter) null);
        VerticalCellModel model = new VerticalCellModel();
        model.icons = new ArrayList<>();
        VerticalCellIcon icon = new VerticalCellIcon();
        icon.title = "天气";
        icon.desc = "晴";
        model.icons.add(icon);
        cell.onDataReady(1, model);
        assertEquals(1, cell.getChildCount());
    }
}
