/*
 * Offers four buttons that exercise the device-side RssMediaManager store by hand: adding the same
 * item twice, rebuilding the store from the data-package manager's subscribed items, clearing it,
 * and reading every item. Each handler calls the store directly on the UI thread.
 */
package com.tencent.reading.subscription.ds.media;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.readingplus.R;

import java.util.List;

public class TestDsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ds);
        findViewById(R.id.testDuplicateAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssCatListItem mediaItem = new RssCatListItem();
                mediaItem.chlid = "111111111111";
                mediaItem.chlname ="wsw";
                // The second addItem passes the same instance with the same chlid but a changed
                // chlname, to observe how the store handles a repeated key.
                RssMediaManager.getInstance().addItem(mediaItem);
                mediaItem.chlname ="wyz";
                RssMediaManager.getInstance().addItem(mediaItem);

            }
        });

        findViewById(R.id.testForceUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the store first so only the copied subscribed items remain afterwards.
                RssMediaManager.getInstance().clear();
                List<RssCatListItem> cloneData = com.tencent.reading.subscription.data.RssMediaManager.getInstance().getSubscribedItems();
                RssMediaManager.getInstance().addAll(cloneData);
            }
        });

        findViewById(R.id.testClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssMediaManager.getInstance().clear();
            }
        });

        findViewById(R.id.getall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RssCatListItem> all = RssMediaManager.getInstance().getAllItems();
                for (RssCatListItem rssCatListItem : all) {

                }
            }
        });
    }
}
