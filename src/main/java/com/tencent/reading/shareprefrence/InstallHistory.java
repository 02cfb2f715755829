/*
 * Records each new install, update or patch of the app as one JSON line in a history file on
 * external storage, and reads that history back. recordInstall queues reportInstall as a
 * background task. reportInstall compares the version code from VersionPrefs with the running one
 * to pick a type, fills an Info and queues an InstallLogTask. That task checks the newest line
 * against the new entry and rewrites the whole file with the new entry first. Info converts itself
 * to and from JSON with fastjson and renders a labelled summary.
 */
package com.tencent.reading.shareprefrence;

import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class InstallHistory {
    public static String baseDir;
    public static final String logFile;

    static {
        try {
            // Resolved once at class load; if reading the external storage directory throws, the
            // history falls back to /sdcard/.
            baseDir = Environment.getExternalStorageDirectory() + "/tencent/TencentReadingPlus/";
        } catch (Exception e) {
            baseDir = "/sdcard/";
        }
        // logFile is final and fixed here, so assigning the public baseDir later does not move the
        // history file.
        logFile = baseDir + "installhistory";
    }

    public static void recordInstall() {
        TaskExecutor.execute(new NamedTask("install_history_log") {
            @Override
            public void run() {
                InstallHistory.reportInstall();
            }
        }, 1);
    }

    /**
     * Picks the entry type from the version code in VersionPrefs. A stored 1 gives type 1,
     * labelled New install. A newer running version gives 2, or 9 when patching is enabled; an
     * older one gives 10; an equal one gives 0. Example: stored 500 and running 510 with patching
     * off returns 2.
     */
    private static int getInstallType() {
        int versionCode = VersionPrefs.getVersionCode();
        if (versionCode == 1) {
            return 1;
        }
        if (DeviceIdentity.getVersionCode() > versionCode) {
            return DeviceIdentity.isPatchEnabled() ? 9 : 2;
        }
        if (DeviceIdentity.getVersionCode() < versionCode) {
            return 10;
        }
        return 0;
    }

    private static void reportInstall() {
        int installType = getInstallType();
        // Type 0, the same version as stored, means nothing is written.
        if (installType == 0) {
            return;
        }
        Info info = new Info();
        info.versionCode = DeviceIdentity.getVersionCode();
        info.versionName = DeviceIdentity.getVersionName();
        info.imei = DeviceIdentity.getImeiOrSimulated();
        info.imsi = DeviceIdentity.getFixedImsi();
        info.uuid = SharedPrefsHelper.getUuid();
        info.installTime = DisplayUtils.getInstallTime();
        info.originImei = DeviceIdentity.getDeviceId2();
        info.targetApi = DisplayUtils.getTargetApi();
        info.type = installType;
        TaskExecutor.execute(new InstallLogTask("InstallLog", info), 4);
    }

    // Reads the history file line by line; the newest entry is the first line.
    public static List<String> readHistory() {
        List<String> linkedList = new LinkedList<>();
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(logFile));
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                linkedList.add(readLine);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bufferedReader);
        }
        return linkedList;
    }

    /**
     * Rewrites the history file with its Info as the first line. It compares only with the current
     * first line, so a same-version entry further down is kept.
     */
    private static class InstallLogTask extends NamedTask {
        private Info info;

        public InstallLogTask(String str, Info info) {
            super(str);
            this.info = info;
        }

        @Override
        public void run() {
            BufferedWriter bufferedWriter = null;
            try {
                File file = FileUtils.getFile(InstallHistory.logFile);
                List<String> readHistory = InstallHistory.readHistory();
                if (readHistory.size() > 0) {
                    Info parseFromJson = Info.parseFromJson(readHistory.get(0));
                    // An empty or unparsable head line gives null, and the new entry is then
                    // simply prepended.
                    if (parseFromJson != null && parseFromJson.versionCode == this.info.versionCode) {
                        // this install is already recorded
                        if (parseFromJson.installTime == this.info.installTime) {
                            return;
                        }
                        // Same version with a different install time: the old head is dropped so
                        // that version keeps one entry on top.
                        readHistory.remove(0);
                    }
                }
                readHistory.add(0, this.info.toString());
                // Opening the stream truncates the file, so every line kept in readHistory is
                // written back, newest first.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                for (String str : readHistory) {
                    String str2 = str + "\n";
                    bufferedWriter.write(str2, 0, str2.length());
                }
                bufferedWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
                LogUploader.info("InstallHistory", "log install history failure");
            } finally {
                FileUtils.closeQuietly(bufferedWriter);
            }
        }
    }

    /**
     * One history entry. fastjson writes and reads its public fields by name, so renaming a field
     * changes the JSON keys in the file.
     */
    public static class Info implements Serializable {
        public String imei;
        public String imsi;
        public long installTime;
        public String originImei;
        public int targetApi;
        public int type;
        public String uuid;
        public int versionCode;
        public String versionName;

        @Override
        public String toString() {
            try {
                // A serialization failure yields an empty line, which parseFromJson later reads as
                // no entry.
                return JSON.toJSONString(this);
            } catch (Throwable th) {
                th.printStackTrace();
                return "";
            }
        }

        /**
         * Parses one history line. Empty input or malformed JSON returns null, and malformed JSON
         * is also reported through LogUploader.
         */
        public static Info parseFromJson(String str) {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            try {
                return JSON.parseObject(str, Info.class);
            } catch (Exception e) {
                e.printStackTrace();
                LogUploader.info("InstallHistory", "parse install history failure, msg = " + e.getMessage());
                return null;
            }
        }

        /**
         * Builds the text for one entry: install time and a type label first, then version, target
         * API and identifiers one per line. The labels follow the getInstallType codes, and any
         * other code shows [Unknown]. Example: type 9 with version name 5.1 and code 510 gives a
         * [Patch] header and the line Version: 5.1(510).
         */
        public String getDisplayContent() {
            SpannableString spannableString;
            StringBuilder sb = new StringBuilder();
            switch (this.type) {
                case 1:
                    spannableString = new SpannableString("[New install]");
                    break;
                case 2:
                    spannableString = new SpannableString("[Update]");
                    break;
                case 9:
                    spannableString = new SpannableString("[Patch]");
                    break;
                case 10:
                    spannableString = new SpannableString("[Patch forbid]");
                    break;
                default:
                    spannableString = new SpannableString("[Unknown]");
                    break;
            }
            spannableString.setSpan(new StyleSpan(1), 0, spannableString.length() - 1, 33);
            SpannableString spannableString3 = new SpannableString(getDateAndTime(this.installTime));
            spannableString3.setSpan(new StyleSpan(1), 0, spannableString3.length(), 17);
            sb.append(spannableString3).append(" ").append(spannableString).append("\n");
            sb.append(String.format(Locale.CHINA, "Version: %s(%d)\n", this.versionName, Integer.valueOf(this.versionCode))).append("TargetAPI: ").append(String.valueOf(this.targetApi)).append("\n").append("UUID: ").append(this.uuid).append("\n").append("IMSI: ").append(this.imsi).append("\n").append("IMEI: ").append(this.imei).append("\n").append("OriginIMEI: ").append(this.originImei).append("\n");
            return sb.toString();
        }

        private String getDateAndTime(long j) {
            // installTime is taken as epoch milliseconds and shown to the second in the default
            // time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(j));
        }
    }
}
