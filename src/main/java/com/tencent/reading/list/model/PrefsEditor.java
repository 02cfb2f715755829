package com.tencent.reading.list.model;

public class PrefsEditor {
}
