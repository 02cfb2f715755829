/*
 * Ad detail page that relies on the base ad activity's page setup with the link layout. It records
 * when initialisation finished and reports the page timing record when destroyed.
 */
package com.tencent.reading.module.rad.ui;

import android.os.Bundle;

import com.tencent.reading.module.rad.report.events.RadPageReporter;
import com.tencent.readingplus.R;

public class RadDetailActivity extends RadBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advert_link_activity);

        initPage();

        // Stamped after initPage, so the recorded time includes page setup.
        pageTimeRecord.activityInit = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty id is reported when no item was loaded.
        RadPageReporter.report(this, pageTimeRecord, mItem != null ? mItem.id : "");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        titleBar.setLeftBtnText(R.string.back);
    }
}
