package com.tencent.reading.boss.good;

/**
 * The element builders of ElementInfoBuilder under the name some callers use.
 */
public class ElementInfoHelper extends ElementInfoBuilder {
}
