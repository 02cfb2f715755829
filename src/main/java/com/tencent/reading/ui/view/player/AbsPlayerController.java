package com.tencent.reading.ui.view.player;

public class AbsPlayerController {
}
