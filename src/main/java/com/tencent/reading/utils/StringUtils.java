package com.tencent.reading.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String toSafeString(String s) {
        return nullToEmpty(s);
    }

    public static String getNonNullString(String s) {
        return nullToEmpty(s);
    }

    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    public static String clean(String s) {
        return s == null ? "" : s.trim();
    }

    public static String trimText(String s) {
        return s == null ? "" : s.trim();
    }

    public static String defaultIfEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    public static String toText(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String getString(String s) {
        return nullToEmpty(s);
    }

    /** Text shown to the user: null becomes empty, line breaks and surrounding blanks go. */
    public static String toDisplayText(String s) {
        return s == null ? "" : s.replace("\r", "").replace("\n", " ").trim();
    }

    public static String convertText(String s) {
        return toDisplayText(s);
    }

    public static String formatText(String s) {
        return toDisplayText(s);
    }

    public static String filterText(String s) {
        return toDisplayText(s);
    }

    public static String normalizeText(String s) {
        return s == null ? "" : s.replaceAll("\\s+", " ").trim();
    }

    public static String normalizeQuery(String s) {
        return normalizeText(s);
    }

    public static String stripTags(String s) {
        return s == null ? "" : s.replaceAll("<[^>]*>", "");
    }

    public static int checkLength(String s) {
        return s == null ? 0 : s.length();
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int countOccurrences(String s, String sub) {
        if (isEmpty(s) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = s.indexOf(sub, idx)) != -1) {
            count++;
            idx += sub.length();
        }
        return count;
    }

    public static String truncate(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        return s.length() > maxLength ? s.substring(0, maxLength) + "..." : s;
    }

    public static String trimToLength(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    // ---- numbers

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseIntSafe(String s) {
        return parseInt(s, 0);
    }

    public static int parseIntOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static int toIntOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static int toSafeInt(String s) {
        return parseInt(s, 0);
    }

    public static int toPositiveInt(String s) {
        return Math.max(0, parseInt(s, 0));
    }

    public static int parseCount(String s) {
        return Math.max(0, parseInt(s, 0));
    }

    public static int toSafeCount(String s) {
        return Math.max(0, parseInt(s, 0));
    }

    public static int toDisplayCount(String s) {
        return Math.max(0, parseInt(s, 0));
    }

    public static int formatLikeCount(String s) {
        return Math.max(0, parseInt(s, 0));
    }

    /** A size such as a width: may come as "720" or "720.0"; failures give 0. */
    public static int parseSize(String s) {
        return (int) parseFloat(s);
    }

    public static float toNumber(String s) {
        return parseFloat(s);
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLongSafe(String s) {
        return parseLong(s, 0L);
    }

    public static long toLongOrDefault(String s, long def) {
        return parseLong(s, def);
    }

    /** A timestamp in seconds; a fractional value is cut. */
    public static long parseTimestamp(String s) {
        return (long) parseDouble(s);
    }

    public static long toLongTimestamp(String s) {
        return parseTimestamp(s);
    }

    public static long parseSeconds(String s) {
        return parseTimestamp(s);
    }

    public static long parseTimeSeconds(String s) {
        return parseTimestamp(s);
    }

    public static double parseTime(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        if (s == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Returns the first of the values that is a number, or the last one when none is. */
    public static String pickNumeric(String... values) {
        if (values == null || values.length == 0) {
            return "";
        }
        for (String v : values) {
            if (isNumeric(v)) {
                return v;
            }
        }
        return values[values.length - 1];
    }

    public static int parseColor(String s) {
        if (isEmpty(s)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(s.startsWith("#") ? s : "#" + s);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public static float toLetterSpacing(float pixels) {
        float textSize = DisplayUtils.getDensity() * 16f;
        return textSize == 0 ? 0 : pixels / textSize;
    }

    // ---- counts

    /** 10000 and up is shortened to "1.2万", 10^8 and up to "1.2亿". */
    public static String formatCount(long count) {
        Pair<String, Integer> p = formatCount(String.valueOf(count), true);
        if (p.second == 1) {
            return p.first + "万";
        }
        if (p.second == 2) {
            return p.first + "亿";
        }
        return p.first;
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    /** The number part and the unit: 0 for none, 1 for ten thousand, 2 for a hundred million. */
    public static Pair<String, Integer> formatCount(String count) {
        return formatCount(count, true);
    }

    public static Pair<String, Integer> formatCount(String count, boolean keepDecimal) {
        long value = parseLong(count, 0L);
        if (value >= HUNDRED_MILLION) {
            return new Pair<String, Integer>(shorten(value, HUNDRED_MILLION, keepDecimal), 2);
        }
        if (value >= TEN_THOUSAND) {
            return new Pair<String, Integer>(shorten(value, TEN_THOUSAND, keepDecimal), 1);
        }
        return new Pair<String, Integer>(String.valueOf(Math.max(0, value)), 0);
    }

    private static String shorten(long value, long unit, boolean keepDecimal) {
        if (!keepDecimal) {
            return String.valueOf(value / unit);
        }
        long tenths = value * 10 / unit;
        if (tenths % 10 == 0) {
            return String.valueOf(tenths / 10);
        }
        return (tenths / 10) + "." + (tenths % 10);
    }

    public static String formatCountText(String count) {
        long value = parseLong(count, 0L);
        return value <= 0 ? "" : formatCount(value);
    }

    public static String formatPlayCount(String count) {
        return formatCountText(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    public static String addToCount(String count, long add) {
        return formatCount(parseLong(count, 0L) + add);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }

    public static String parseSizeValue(long bytes) {
        return formatFileSize(bytes);
    }

    // ---- time

    /** Within an hour "N分钟前", the same day "N小时前", then the date. */
    public static String formatTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 0) {
            diff = 0;
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        return formatDate(millis);
    }

    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatRelativeTime(long millis) {
        return formatTime(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatTime(millis);
    }

    public static String formatDisplayTime(long millis) {
        return formatTime(millis);
    }

    public static String formatPublishTime(long millis) {
        return formatTime(millis);
    }

    public static String formatDate(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatShortTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatFullTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A "yyyyMMdd" date string that is not today's (or is empty). */
    public static boolean isNotToday(String date) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return !today.equals(date);
    }

    // ---- lists and maps

    public static String join(Collection<? extends CharSequence> items, char separator) {
        return join(items, String.valueOf(separator));
    }

    public static String join(Collection<? extends CharSequence> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<? extends CharSequence> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static String join(String[] items) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(",", items);
    }

    public static List<String> splitToList(String s) {
        List<String> list = new ArrayList<String>();
        if (isEmpty(s)) {
            return list;
        }
        for (String part : s.split(",")) {
            if (part.trim().length() > 0) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** The query parameters of a url (or of a bare "a=1&b=2" string). */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (isEmpty(url)) {
            return map;
        }
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static Map<String, String> parseMap(String s) {
        return parseParams(s);
    }

    // ---- urls and encoding

    public static String encodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String encodeParam(String s) {
        return encodeUrl(s);
    }

    public static String encode(String s) {
        return encodeUrl(s);
    }

    /** An url without surrounding blanks; a scheme-relative "//host/..." gets https. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        return u.startsWith("//") ? "https:" + u : u;
    }

    /** The text with every character that may not stand in a file name replaced by "_". */
    public static String safeName(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** The url without its query, so that tokens in it don't go into reports. */
    public static String sanitizeUrl(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** Escapes a string for a single-quoted JavaScript literal. */
    public static String encodeForJs(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static String getFileNameFromUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String path = sanitizeUrl(url);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getFileName(String path) {
        return getFileNameFromUrl(path);
    }

    /**
     * The bytes as hex digits, two a byte, so binary data (a cipher text) can go into a url.
     */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : toHex(bytes);
    }

    // ---- hashing

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String toMd5(String s) {
        return md5(s);
    }

    public static String digest(String s) {
        return md5(s);
    }

    public static String generateKey(String s) {
        return md5(s);
    }

    public static String toFileName(String s) {
        return md5(s);
    }

    public static String toFileKey(String s) {
        return md5(s);
    }

    public static int toHashCode(String s) {
        return s == null ? 0 : s.hashCode();
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public static String getMd5(File file) {
        return getFileMd5(file);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    // ---- images

    public static Bitmap base64ToBitmap(String base64) {
        if (isEmpty(base64)) {
            return null;
        }
        try {
            int comma = base64.indexOf(',');
            String data = base64.startsWith("data:") && comma > 0 ? base64.substring(comma + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        return base64ToBitmap(base64);
    }
}
