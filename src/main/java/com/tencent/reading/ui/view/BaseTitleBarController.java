package com.tencent.reading.ui.view;

public class BaseTitleBarController {
}
