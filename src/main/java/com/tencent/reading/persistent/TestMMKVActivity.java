/*
 * Debug screen whose buttons drive the MMKV code by hand. They switch between the two storage
 * modes, back MMKV up into "mmkv_" files and compare them, fake watchdog failures, reset mode and
 * counters, and log key types. start opens the screen from a given context.
 */
package com.tencent.reading.persistent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.readingplus.R;

public class TestMMKVActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mmkv);
        findViewById(R.id.testSwitch2Sp).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MmkvManager.getInstance().switchMode(1);
            }
        });
        findViewById(R.id.testSyncSwitch2Sp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten threads call switchMode(1) at once. Since switchMode is synchronized they
                // run one after another; only the first finds mode 0 and copies data, and the rest
                // just store mode 1.
                for (int i = 0; i < 10; i++) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MmkvManager.getInstance().switchMode(1);
                        }
                    }).start();
                }
            }
        });
        findViewById(R.id.testSwitch2mmkv).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MmkvManager.getInstance().switchMode(0);
            }
        });
        findViewById(R.id.testuploadlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Runs the backup that the compare button later checks against.
                MmkvManager.getInstance().backupMmkvToSp();
            }
        });
        findViewById(R.id.comparemmkvandsp).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MmkvDebugHelper.getInstance().checkMmkvConsistency();
            }
        });
        findViewById(R.id.mockInitFail).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Two attempts with no clear raise the init count by 2. Starting from zero,
                // canInitMmkv then returns false, and the next init reports mmkv_can_not_init
                // instead of starting MMKV.
                MmkvWatchdog.getInstance().recordInitAttempt(true);
                MmkvWatchdog.getInstance().recordInitAttempt(true);
            }
        });
        findViewById(R.id.mockImportFail).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does the same for the import count, which blocks MMKV just as two failed inits
                // do.
                MmkvWatchdog.getInstance().recordImportAttempt(true);
                MmkvWatchdog.getInstance().recordImportAttempt(true);
            }
        });
        findViewById(R.id.clearall).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Returns to mode 0 and zeroes both counters, undoing the two mock buttons.
                LightWeightMode.setMode(0);
                MmkvWatchdog.getInstance().resetCounters();
            }
        });
        findViewById(R.id.collectTypes).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MmkvDebugHelper.getInstance().dumpAllTypes();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestMMKVActivity.class);
        context.startActivity(intent);
    }
}
