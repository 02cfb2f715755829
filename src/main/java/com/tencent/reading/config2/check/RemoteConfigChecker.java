/*
 * Checks that configuration parsed the legacy way, as a RemoteConfig, agrees with the newer
 * RemoteConfigV2 and its per-module slices. The reflective methods parse one JSON file from
 * external storage into both models. They then pair getters or writable fields by name and collect
 * the names of values that differ or are null into lists passed to buildListReport. Each
 * is...Equal method takes the legacy config from RemoteConfigHelper and converts it with that
 * module's fromRemoteConfig or create. It gets the slice's own lazyparse result and compares a few
 * chosen properties, often only by size or emptiness. The class keeps no fields, so calls do not
 * affect one another.
 */
package com.tencent.reading.config2.check;

import android.text.TextUtils;

import com.tencent.lib.skin.util.ObjectUtils;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config.holder.BaseConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.Config;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.ToastHelper;
import com.tencent.reading.config2.advert.AdvertConfigHolder;
import com.tencent.reading.config2.advert.AdvertRemoteConfig;
import com.tencent.reading.config2.common.CommonConfigAccessor;
import com.tencent.reading.config2.common.CommonConfigLoader2;
import com.tencent.reading.config2.common.CommonRemoteConfig;
import com.tencent.reading.config2.common.CommonRemoteConfig2;
import com.tencent.reading.config2.detail.DetailConfigAccessor;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.config2.detail.DetailRemoteConfig;
import com.tencent.reading.config2.detail.DetailRemoteConfig2;
import com.tencent.reading.config2.login.LoginConfigAccessor;
import com.tencent.reading.config2.login.LoginRemoteConfig;
import com.tencent.reading.config2.mine.MineConfigAccessor;
import com.tencent.reading.config2.mine.MineRemoteConfig;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.config2.timeline.TimelineRemoteConfig;
import com.tencent.reading.config2.video.VideoConfigAccessor;
import com.tencent.reading.config2.video.VideoRemoteConfig;
import com.tencent.reading.model.pojo.ChannelRefreshConfig;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.promotion.redenvelope.RedTask;
import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.FileUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RemoteConfigChecker {
    /**
     * Getters come from declared methods only, so inherited getters are never compared. Names
     * found on only one side are reported first, before any parsing happens.
     */
    public void compareRemoteConfigs() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        List<Method> findGetterMethods = findGetterMethods(RemoteConfig.class);
        List<Method> findGetterMethods2 = findGetterMethods(RemoteConfigV2.class);
        reportMethodDifferences(findGetterMethods, findGetterMethods2);
        // Both models parse the same string, so any difference between them comes from the parsers
        // and not from the input.
        String readFile = FileUtils.readFile("/sdcard/test/getRemoteConfig.json");
        try {
            RemoteConfig parseRemoteConfig = RemoteConfigLoader.parseRemoteConfig(readFile);
            RemoteConfigV2 parseRemoteConfigV2 = RemoteConfigLoader.parseRemoteConfigV2(readFile);
            // Any exception thrown inside this loop ends the whole loop, but the two reports below
            // are still built from whatever was collected before the failure.
            for (Method method : findGetterMethods) {
                String name = method.getName();
                // Getters are called with no arguments, so a "get" method that takes parameters
                // makes invoke throw IllegalArgumentException and stops the comparison.
                Object invoke = method.invoke(parseRemoteConfig, new Object[0]);
                Method findMethodByName = findMethodByName(name, findGetterMethods2);
                // Getters missing from V2 are skipped here, because reportMethodDifferences has
                // already listed them as configOnlyMethods.
                if (findMethodByName != null) {
                    Object invoke2 = findMethodByName.invoke(parseRemoteConfigV2, new Object[0]);
                    // Traced cases: legacy "a" and V2 null give a notEqual entry plus a
                    // "configValueV2----" entry. Legacy null and V2 null give two null entries.
                    // Legacy null and V2 "a" give only the plain null entry and are never checked
                    // for inequality.
                    if (invoke != null) {
                        // This uses the legacy value's equals, so types that do not override it
                        // compare by identity, and two separately parsed objects of such a type
                        // always count as different.
                        if (!invoke.equals(invoke2)) {
                            arrayList2.add(name);
                        }
                    } else {
                        arrayList.add(name);
                    }
                    if (invoke2 == null) {
                        arrayList.add("configValueV2----" + name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildListReport("nullResultMethods", arrayList);
        buildListReport("notEqualMethods", arrayList2);
    }

    /**
     * Walks every registered config holder and reads that holder's V2 slice by its tag. Each
     * writable field of the holder's data class is then compared with the writable field of the
     * same name on the legacy RemoteConfig.
     */
    public void compareRemoteConfigFields() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        try {
            String readFile = FileUtils.readFile("/sdcard/test/getRemoteConfig.json");
            RemoteConfig parseRemoteConfig = RemoteConfigLoader.parseRemoteConfig(readFile);
            RemoteConfigV2 parseRemoteConfigV2 = RemoteConfigLoader.parseRemoteConfigV2(readFile);
            List<Field> writableFields = ConfigChecker.getWritableFields(RemoteConfig.class);
            for (BaseConfigHolder configHolder : ConfigHolderManager.getInstance().getHolderMap().values()) {
                Class dataClass = configHolder.getDataClass();
                dataClass.getSimpleName();
                String tag = configHolder.getTag();
                // The holder tagged push_legacy_holder is left out of the comparison.
                if (!"push_legacy_holder".equals(tag)) {
                    // The slice's fields are read reflectively from this object, so it must be an
                    // instance of dataClass. Otherwise Field.get throws, and the walk over all
                    // remaining holders ends.
                    Config config = parseRemoteConfigV2.getConfig(tag);
                    for (Field field : ConfigChecker.getWritableFields(dataClass)) {
                        Object obj = field.get(config);
                        // Fields are paired by name alone, with no check that their types match.
                        // Slice fields with no legacy counterpart are silently ignored.
                        Field findFieldByName = findFieldByName(field.getName(), writableFields);
                        if (findFieldByName != null) {
                            Object obj2 = findFieldByName.get(parseRemoteConfig);
                            // Differences are recorded with a holder tag prefix, but null entries
                            // are not, so the same field name from two holders cannot be told
                            // apart. "remoteConfig null" means the legacy value is missing, and
                            // "SliceConfig null" means the slice value is missing.
                            if (obj != null && obj2 != null) {
                                if (!obj.equals(obj2)) {
                                    arrayList2.add(tag + "--" + field.getName());
                                }
                            } else if (obj != null && obj2 == null) {
                                arrayList.add("remoteConfig null: " + field.getName());
                            } else if (obj == null && obj2 != null) {
                                arrayList.add("SliceConfig null: " + field.getName());
                            } else {
                                arrayList.add("all null: " + field.getName());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildListReport("nullResultFields", arrayList);
        buildListReport("notEqualFields", arrayList2);
    }

    /**
     * Compares two configs field by field, using the writable fields of the first config's class.
     * The second config must also be an instance of that class, or Field.get throws and the
     * failure toast is shown instead of a report.
     */
    public void findNotEqualFields(Config config, Config config2) {
        new ArrayList();
        ArrayList arrayList = new ArrayList();
        try {
            for (Field field : ConfigChecker.getWritableFields(config.getClass())) {
                Object obj = field.get(config);
                Object obj2 = field.get(config2);
                // Two null values count as equal. A null on only one side counts as a difference;
                // for example, null against "x" and "x" against null are both listed.
                if (obj != null) {
                    if (!obj.equals(obj2)) {
                        arrayList.add(field.getName());
                    }
                } else if (obj2 != null) {
                    arrayList.add(field.getName());
                }
            }
            // The report title is prefixed with the config's simple class name.
            buildListReport(config.getClass().getSimpleName() + "---notEqualFields", arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(config.getClass().getSimpleName() + " compareConfigIsEquals faliure ");
        }
    }

    /**
     * Builds the name difference in both directions with List.contains, so the work grows with the
     * product of the two list sizes. Overloaded names appear once per overload, so a name present
     * only in the first class but declared twice there is listed twice.
     */
    private void reportMethodDifferences(List<Method> list, List<Method> list2) {
        ArrayList arrayList = new ArrayList();
        Iterator<Method> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getName());
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator<Method> it2 = list2.iterator();
        while (it2.hasNext()) {
            arrayList2.add(it2.next().getName());
        }
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            String str = (String) it3.next();
            if (!arrayList2.contains(str)) {
                arrayList3.add(str);
            }
        }
        buildListReport("configOnlyMethods", arrayList3);
        Iterator it4 = arrayList2.iterator();
        while (it4.hasNext()) {
            String str2 = (String) it4.next();
            if (!arrayList.contains(str2)) {
                arrayList4.add(str2);
            }
        }
        buildListReport("configV2OnlyMethods", arrayList4);
    }

    // Builds a text listing of the given items; the text is not used further.
    private <T> void buildListReport(String str, List<T> list) {
        StringBuffer stringBuffer = new StringBuffer();
        // Each item is written through toString, so a null element would throw
        // NullPointerException.
        if (CollectionUtils.isEmpty(list)) {
            stringBuffer.append(" list is empty");
        } else {
            for (T t : list) {
                stringBuffer.append(t.toString());
                stringBuffer.append("\n");
            }
        }
    }

    /**
     * Returns the first method whose name matches, so with overloads the result depends on list
     * order. That order follows getDeclaredMethods, which does not guarantee any particular order.
     * An empty name or an empty list gives null.
     */
    private Method findMethodByName(String str, List<Method> list) {
        if (!TextUtils.isEmpty(str) && !CollectionUtils.isEmpty(list)) {
            for (Method method : list) {
                if (TextUtils.equals(str, method.getName())) {
                    return method;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same lookup as findMethodByName but for fields; field names are unique within one class, so
     * at most one can match there.
     */
    private Field findFieldByName(String str, List<Field> list) {
        if (!TextUtils.isEmpty(str) && !CollectionUtils.isEmpty(list)) {
            for (Field field : list) {
                if (TextUtils.equals(str, field.getName())) {
                    return field;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Accepts any declared method whose name starts with "get", whatever its parameters, return
     * type, visibility or static modifier.
     */
    private static List<Method> findGetterMethods(Class cls) {
        ArrayList arrayList = new ArrayList();
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().startsWith("get")) {
                arrayList.add(method);
            }
        }
        return arrayList;
    }

    /**
     * Converts the legacy config into a MineRemoteConfig and compares it with the slice's own
     * parse. The checks are the same as in isMineConfigEqual: red envelope tasks by map size, the
     * card setting by ObjectUtils.isEqual, and profile tab data by size. For example, two maps of
     * three different tasks each still pass.
     */
    public boolean isMineConfigUnchanged() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getLegacyRemoteConfig();
        MineRemoteConfig fromRemoteConfig = MineConfigAccessor.fromRemoteConfig(remoteConfig);
        MineRemoteConfig mineRemoteConfig = MineConfigAccessor.getSlice().lazyparse();
        HashMap<Integer, RedTask> redEnvelopeTasks = fromRemoteConfig.getRedEnvelopeTasks();
        HashMap<Integer, RedTask> redEnvelopeTasks2 = mineRemoteConfig.getRedEnvelopeTasks();
        boolean z = CollectionUtils.getMapSize(redEnvelopeTasks) == CollectionUtils.getMapSize(redEnvelopeTasks2);
        boolean isEqual = ObjectUtils.isEqual(fromRemoteConfig.getSettingShowBigWangCard(), mineRemoteConfig.getSettingShowBigWangCard());
        boolean z2 = CollectionUtils.getSize(fromRemoteConfig.getProfileTabData()) == CollectionUtils.getSize(mineRemoteConfig.getProfileTabData());
        return z && isEqual && z2;
    }

    /**
     * Applies the three Mine checks to two given configs. Only the card setting is compared by
     * value; the two collections are compared by count alone.
     */
    public boolean isMineConfigEqual(MineRemoteConfig mineRemoteConfig, MineRemoteConfig mineRemoteConfig2) {
        HashMap<Integer, RedTask> redEnvelopeTasks = mineRemoteConfig.getRedEnvelopeTasks();
        HashMap<Integer, RedTask> redEnvelopeTasks2 = mineRemoteConfig2.getRedEnvelopeTasks();
        boolean z = CollectionUtils.getMapSize(redEnvelopeTasks) == CollectionUtils.getMapSize(redEnvelopeTasks2);
        boolean isEqual = ObjectUtils.isEqual(mineRemoteConfig.getSettingShowBigWangCard(), mineRemoteConfig2.getSettingShowBigWangCard());
        boolean z2 = CollectionUtils.getSize(mineRemoteConfig.getProfileTabData()) == CollectionUtils.getSize(mineRemoteConfig2.getProfileTabData());
        return z && isEqual && z2;
    }

    /**
     * Search tab infos are compared by count only, and the activity value is compared with
     * ObjectUtils.isEqual.
     */
    public boolean isCommonConfigEqual() {
        CommonRemoteConfig2 fromRemoteConfig = CommonConfigLoader2.fromRemoteConfig(RemoteConfigHelper.getInstance().getLegacyRemoteConfig());
        CommonRemoteConfig2 commonRemoteConfig2 = CommonConfigLoader2.getSlice().lazyparse();
        boolean z = CollectionUtils.getSize(fromRemoteConfig.getSearchTabInfos()) == CollectionUtils.getSize(commonRemoteConfig2.getSearchTabInfos());
        return z && ObjectUtils.isEqual(fromRemoteConfig.getActivity(), commonRemoteConfig2.getActivity());
    }

    /**
     * Only the number of jump tab channel entries is compared, so different keys or values with
     * equal counts still return true.
     */
    public boolean isJumpTabConfigEqual() {
        CommonRemoteConfig fromRemoteConfig = CommonConfigAccessor.fromRemoteConfig(RemoteConfigHelper.getInstance().getLegacyRemoteConfig());
        CommonRemoteConfig commonRemoteConfig = CommonConfigAccessor.getSlice().lazyparse();
        return CollectionUtils.getMapSize(fromRemoteConfig.getJumpTabChannelConfig()) == CollectionUtils.getMapSize(commonRemoteConfig.getJumpTabChannelConfig());
    }

    public boolean isTimelineConfigEqual() {
        TimelineRemoteConfig fromRemoteConfig = TimelineConfigAccessor.fromRemoteConfig(RemoteConfigHelper.getInstance().getLegacyRemoteConfig());
        TimelineRemoteConfig timelineRemoteConfig = TimelineConfigAccessor.getSlice().lazyparse();
        // The NowQa config is compared by value through ObjectUtils.isEqual.
        boolean isEqual = ObjectUtils.isEqual(fromRemoteConfig.getNowQaConifg(), timelineRemoteConfig.getNowQaConifg());
        boolean z = CollectionUtils.getMapSize(fromRemoteConfig.getChannelRefreshConfig()) == CollectionUtils.getMapSize(timelineRemoteConfig.getChannelRefreshConfig());
        boolean z2 = true;
        // Compares the preload count of every channel present in the old config
        if (z && !CollectionUtils.isEmpty(fromRemoteConfig.getChannelRefreshConfig())) {
            // The loop does not stop at the first mismatch; z2 can only change from true to false.
            // For example, two channels in each map with bottomPreLoadNum 5 against 3 on one of
            // them gives false.
            for (String key : fromRemoteConfig.getChannelRefreshConfig().keySet()) {
                ChannelRefreshConfig channelRefreshConfig = fromRemoteConfig.getChannelRefreshConfig().get(key);
                ChannelRefreshConfig channelRefreshConfig2 = timelineRemoteConfig.getChannelRefreshConfig().get(key);
                if (!ObjectUtils.isEqual(channelRefreshConfig.bottomPreLoadNum, channelRefreshConfig2.bottomPreLoadNum)) {
                    z2 = false;
                }
            }
        }
        // When both channel maps are empty, z2 stays true, so the result depends only on the NowQa
        // comparison and the size check.
        return isEqual && z && z2;
    }

    /**
     * Checks the fm name inside the yuedu config by value, and checks nativeCrashVulnerable by
     * size only.
     */
    public boolean isDetailConfigEqual() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getLegacyRemoteConfig();
        DetailRemoteConfig fromRemoteConfig = DetailConfigAccessor.fromRemoteConfig(remoteConfig);
        DetailRemoteConfig detailRemoteConfig = DetailConfigAccessor.getSlice().lazyparse();
        boolean isEqual = ObjectUtils.isEqual(fromRemoteConfig.getYueduConfig().getFmName(), detailRemoteConfig.getYueduConfig().getFmName());
        boolean z = CollectionUtils.getSize(fromRemoteConfig.nativeCrashVulnerable) == CollectionUtils.getSize(detailRemoteConfig.nativeCrashVulnerable);
        return isEqual && z;
    }

    /**
     * The legacy value goes through DetailConfigHolder.create(RemoteConfig), while the slice comes
     * from create().lazyparse() cast to DetailRemoteConfig2.
     */
    public boolean isDetailConfig2Equal() {
        DetailRemoteConfig2 create = DetailConfigHolder.create(RemoteConfigHelper.getInstance().getLegacyRemoteConfig());
        DetailRemoteConfig2 detailRemoteConfig2 = (DetailRemoteConfig2) DetailConfigHolder.create().lazyparse();
        boolean z = CollectionUtils.getMapSize(create.getWebRes()) == CollectionUtils.getMapSize(detailRemoteConfig2.getWebRes());
        // The sofa tip lists are compared only for emptiness, so lists of 1 and 5 items count as
        // equal, while 0 against 1 does not.
        boolean z2 = CollectionUtils.isEmpty(create.getSofaMediaTips()) == CollectionUtils.isEmpty(detailRemoteConfig2.getSofaMediaTips());
        boolean z3 = CollectionUtils.isEmpty(create.getSofaNoneMediaTips()) == CollectionUtils.isEmpty(detailRemoteConfig2.getSofaNoneMediaTips());
        return z && z2 && z3;
    }

    public boolean isLoginConfigEqual() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getLegacyRemoteConfig();
        LoginRemoteConfig fromRemoteConfig = LoginConfigAccessor.fromRemoteConfig(remoteConfig);
        LoginRemoteConfig loginRemoteConfig = LoginConfigAccessor.getSlice().lazyparse();
        // openSso is compared with ==. The pop frequency list is compared by size only, and the
        // login pink frequency strings are compared with TextUtils.equals, which treats two nulls
        // as equal.
        boolean z = fromRemoteConfig.openSso == loginRemoteConfig.openSso;
        boolean z2 = CollectionUtils.getSize(fromRemoteConfig.getmPopFreqList()) == CollectionUtils.getSize(loginRemoteConfig.getmPopFreqList());
        boolean equals = TextUtils.equals(fromRemoteConfig.getLoginPinkFreq(), loginRemoteConfig.getLoginPinkFreq());
        return z && z2 && equals;
    }

    /**
     * Compares videoPreload and the video auto play value as strings with TextUtils.equals, and
     * isMultiPlayerInDarkMode with ==.
     */
    public boolean isVideoConfigEqual() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getLegacyRemoteConfig();
        VideoRemoteConfig fromRemoteConfig = VideoConfigAccessor.fromRemoteConfig(remoteConfig);
        VideoRemoteConfig videoRemoteConfig = VideoConfigAccessor.getSlice().lazyparse();
        boolean equals = TextUtils.equals(fromRemoteConfig.videoPreload, videoRemoteConfig.videoPreload);
        boolean z = fromRemoteConfig.isMultiPlayerInDarkMode == videoRemoteConfig.isMultiPlayerInDarkMode;
        boolean equals2 = TextUtils.equals(fromRemoteConfig.getVideoAutoPlay(), videoRemoteConfig.getVideoAutoPlay());
        return equals && z && equals2;
    }

    /**
     * The splash disable flag and the ad show interval are compared with ==, and the ad report
     * config is compared as a string with TextUtils.equals.
     */
    public boolean isAdvertConfigEqual() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getLegacyRemoteConfig();
        AdvertRemoteConfig fromRemoteConfig = AdvertConfigHolder.fromRemoteConfig(remoteConfig);
        AdvertRemoteConfig advertRemoteConfig = (AdvertRemoteConfig) AdvertConfigHolder.create().lazyparse();
        boolean z = fromRemoteConfig.getSplashDisable() == advertRemoteConfig.getSplashDisable();
        boolean z2 = fromRemoteConfig.getAdShowIntervalTime() == advertRemoteConfig.getAdShowIntervalTime();
        boolean equals = TextUtils.equals(fromRemoteConfig.getAdReportConfig(), advertRemoteConfig.getAdReportConfig());
        return z && z2 && equals;
    }
}
