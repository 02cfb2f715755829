package com.tencent.reading.mediaselector.model;

public class LocalMediaFolder {
}
