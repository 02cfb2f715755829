package com.tencent.reading.model;

public class BaseData {
}
