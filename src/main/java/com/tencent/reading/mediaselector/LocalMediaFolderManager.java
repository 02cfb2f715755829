package com.tencent.reading.mediaselector;

public class LocalMediaFolderManager {
}
