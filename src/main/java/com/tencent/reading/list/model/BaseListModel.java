package com.tencent.reading.list.model;

public abstract class BaseListModel {
}
