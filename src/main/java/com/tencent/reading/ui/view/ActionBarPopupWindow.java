package com.tencent.reading.ui.view;

public class ActionBarPopupWindow extends android.widget.PopupWindow {
}
