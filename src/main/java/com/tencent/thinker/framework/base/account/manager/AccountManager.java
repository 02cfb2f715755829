package com.tencent.thinker.framework.base.account.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the logged-in accounts, one per login type, and which of them is the current (main) one.
 * The accounts are kept in a file of the app and read back by {@link #refresh()}. With nobody
 * logged in the current account is an empty {@link UserInfo}, which is not available.
 */
public class AccountManager {

    private static final String ACCOUNT_FILE = "account_users";

    private static final AccountManager sInstance = new AccountManager();

    private static volatile boolean sLoggedOut;

    private final SparseArray<UserInfo> mUsers = new SparseArray<>();

    private UserInfo mCurrentUser = new UserInfo();

    protected AccountManager() {
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    public static AccountManager getAccountManager() {
        return sInstance;
    }

    public static AccountManager getAccountCenter() {
        return sInstance;
    }

    public static AccountManager getUserCenter() {
        return sInstance;
    }

    public static UserInfo getCurrentAccount() {
        return sInstance.getCurrentUser();
    }

    public static boolean isLoggedIn() {
        return !sLoggedOut && getCurrentAccount().isAvailable();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Marks the session as ended by the server (or lifts that mark): while set nobody counts as
     * logged in.
     */
    public static void setLoggedOut(boolean loggedOut) {
        sLoggedOut = loggedOut;
    }

    public static boolean isLoggedOut() {
        return sLoggedOut;
    }

    public static void refreshAccount() {
        sInstance.refresh();
    }

    /**
     * Drops the stored QQ account of the old wtlogin login (login type 2).
     */
    public static void clearWtLoginUserInfo() {
        sInstance.removeUser(2);
    }

    public synchronized UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    public UserInfo getUserInfo() {
        return getCurrentUser();
    }

    public UserInfo getAccount() {
        return getCurrentUser();
    }

    public UserInfo getMainUser() {
        return getCurrentUser();
    }

    public UserInfo getLoginUser() {
        return getCurrentUser();
    }

    public UserInfo getAccountInfo() {
        return getCurrentUser();
    }

    public UserInfo getInfo() {
        return getCurrentUser();
    }

    public UserInfo getLoginState() {
        return getCurrentUser();
    }

    /**
     * The stored account of a login type, or null.
     */
    public synchronized UserInfo getUserInfo(int loginType) {
        return mUsers.get(loginType);
    }

    public String getUin() {
        return getCurrentUser().getUin();
    }

    public String getUserId() {
        return getCurrentUser().getUserCacheKey();
    }

    /**
     * The uins of all available accounts, comma separated.
     */
    public synchronized String getOpenList() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mUsers.size(); i++) {
            UserInfo user = mUsers.valueAt(i);
            if (user != null && user.isAvailable() && !TextUtils.isEmpty(user.getUin())) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(user.getUin());
            }
        }
        return builder.toString();
    }

    /**
     * Stores the account under its login type; as the main one it becomes the current account.
     */
    public void saveUser(UserInfo userInfo, boolean main) {
        if (userInfo == null) {
            return;
        }
        synchronized (this) {
            mUsers.put(userInfo.getLoginType(), userInfo);
            if (main) {
                mCurrentUser = userInfo;
                sLoggedOut = false;
            }
            save();
        }
    }

    /**
     * Stores an update of the current account.
     */
    public void saveUserInfo(UserInfo userInfo) {
        saveUser(userInfo, true);
    }

    public void removeUser(int loginType) {
        synchronized (this) {
            UserInfo user = mUsers.get(loginType);
            mUsers.remove(loginType);
            if (user != null && user == mCurrentUser) {
                mCurrentUser = new UserInfo();
            }
            save();
        }
    }

    /**
     * Reads the stored accounts back. A change is stored under the same lock as it is made, so a
     * login or logout cannot come between this reading the file and taking what it read.
     */
    public synchronized void refresh() {
        File file = getAccountFile();
        if (file == null || !file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            int current = in.readInt();
            int count = in.readInt();
            SparseArray<UserInfo> users = new SparseArray<>();
            for (int i = 0; i < count; i++) {
                UserInfo user = (UserInfo) in.readObject();
                users.put(user.getLoginType(), user);
            }
            mUsers.clear();
            for (int i = 0; i < users.size(); i++) {
                mUsers.put(users.keyAt(i), users.valueAt(i));
            }
            UserInfo user = mUsers.get(current);
            mCurrentUser = user != null ? user : new UserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        File file = getAccountFile();
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            synchronized (this) {
                out.writeInt(mCurrentUser.isAvailable() ? mCurrentUser.getLoginType() : -1);
                out.writeInt(mUsers.size());
                for (int i = 0; i < mUsers.size(); i++) {
                    out.writeObject(mUsers.valueAt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getAccountFile() {
        Context context = AppGlobals.getApplication();
        return context != null ? new File(context.getFilesDir(), ACCOUNT_FILE) : null;
    }
}
