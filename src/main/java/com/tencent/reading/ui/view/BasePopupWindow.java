package com.tencent.reading.ui.view;

public class BasePopupWindow extends android.widget.PopupWindow {
}
