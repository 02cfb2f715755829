package com.tencent.thinker.framework.base.account.session;

import com.tencent.reading.utils.AppGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serialized objects the login flows keep across the login activity (the pending share and its
 * news detail), each in a file of the app.
 */
public class AccountStorage {

    private static final String FILE_SERIALIZED = "account_serialized";
    private static final String FILE_SERIALIZED_DETAIL = "account_serialized_detail";

    public static void putSerialized(byte[] data) throws IOException {
        write(FILE_SERIALIZED, data);
    }

    public static byte[] getSerialized() throws IOException {
        return read(FILE_SERIALIZED);
    }

    public static void putSerializedDetail(byte[] data) throws IOException {
        write(FILE_SERIALIZED_DETAIL, data);
    }

    public static byte[] getSerializedDetail() throws IOException {
        return read(FILE_SERIALIZED_DETAIL);
    }

    private static void write(String name, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(AppGlobals.getApplication().getFilesDir(), name))) {
            out.write(data);
        }
    }

    private static byte[] read(String name) throws IOException {
        File file = new File(AppGlobals.getApplication().getFilesDir(), name);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
        }
        return data;
    }
}
