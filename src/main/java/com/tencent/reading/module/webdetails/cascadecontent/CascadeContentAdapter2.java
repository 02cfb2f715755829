package com.tencent.reading.module.webdetails.cascadecontent;

/**
 * Adds nothing to MergeAdapter and behaves exactly like its parent.
 */
public class CascadeContentAdapter2 extends MergeAdapter {
}
