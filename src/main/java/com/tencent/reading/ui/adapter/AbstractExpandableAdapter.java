/*
 * Abstract base for expandable list adapters that adds nothing to BaseExpandableListAdapter.
 */
package com.tencent.reading.ui.adapter;

import android.widget.BaseExpandableListAdapter;

public abstract class AbstractExpandableAdapter extends BaseExpandableListAdapter {
}
