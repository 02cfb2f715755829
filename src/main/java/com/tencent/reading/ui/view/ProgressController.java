package com.tencent.reading.ui.view;

public class ProgressController {
}
