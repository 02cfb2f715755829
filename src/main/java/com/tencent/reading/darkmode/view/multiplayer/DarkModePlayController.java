package com.tencent.reading.darkmode.view.multiplayer;

public class DarkModePlayController {
}
