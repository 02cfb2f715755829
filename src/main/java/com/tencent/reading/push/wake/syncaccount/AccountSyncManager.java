package com.tencent.reading.push.wake.syncaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

/**
 * Lets the system's account sync wake the app: the app's own account (type = package name),
 * when the device has one, syncs every hour.
 */
public class AccountSyncManager {

    private static final long SYNC_PERIOD_SECONDS = 3600L;
    private static Context sContext;

    private AccountSyncManager() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Account findAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getPackageName());
        return accounts.length > 0 ? accounts[0] : null;
    }

    static void enableSync(Context context) {
        Context ctx = context != null ? context : sContext;
        Account account = ctx != null ? findAccount(ctx) : null;
        if (account == null) {
            return;
        }
        String authority = ctx.getPackageName() + ".sync";
        ContentResolver.setSyncAutomatically(account, authority, true);
        ContentResolver.addPeriodicSync(account, authority, new Bundle(), SYNC_PERIOD_SECONDS);
    }

    static void disableSync() {
        Account account = sContext != null ? findAccount(sContext) : null;
        if (account == null) {
            return;
        }
        String authority = sContext.getPackageName() + ".sync";
        ContentResolver.setSyncAutomatically(account, authority, false);
        ContentResolver.removePeriodicSync(account, authority, new Bundle());
    }
}
