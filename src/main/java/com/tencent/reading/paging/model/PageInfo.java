package com.tencent.reading.paging.model;

public class PageInfo {
}
