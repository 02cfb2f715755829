package com.tencent.reading.mediaselector.selection;

public class SelectionManager {
}
