package com.tencent.reading.ui.componment.imggroup;

public interface ImgGroupTagProvider {
}
