/*
 * Uses reflection during migration to check the data class of every registered config holder
 * against the legacy RemoteConfig class. For each holder class it collects the writable instance
 * fields that have no setter named set plus the field name. compareRemoteConfig also builds one
 * assignment statement for each setter that shares a property suffix with a RemoteConfig getter.
 * Holders come from the ConfigHolderManager singleton, and the finder helpers scan only members
 * declared directly on the given class, not inherited ones.
 */
package com.tencent.reading.config2.check;

import android.text.TextUtils;

import com.tencent.reading.config.holder.BaseConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.RemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 迁移过程中使用的反射校验工具:
 * 对比原始的config和新的分片config中的属性，以及分片config的field是否都有对应的setter
 */
public class ConfigChecker {

    /**
     * 请手动对比原始的config和新的分片config中的属性是否一一对应
     */
    public static void compareRemoteConfig(RemoteConfig config, RemoteConfigV2 config2) {
        long startTime = System.currentTimeMillis();
        Map<String, BaseConfigHolder> holderMap = ConfigHolderManager.getInstance().getHolders();
        // The RemoteConfig getters are gathered once, outside the loop, and reused for every
        // holder class.
        List<Method> targetMethods = findGetterMethods(RemoteConfig.class);
        for (BaseConfigHolder configHolder : holderMap.values()) {
            Class clazz = configHolder.getDataClass();
            String className = clazz.getSimpleName();
            // Lower-cases only the leading letter:
            // MineRemoteConfig becomes mineRemoteConfig. An empty simple name, as an anonymous
            // class has, makes charAt(0) throw.
            className = Character.toLowerCase(className.charAt(0)) + className.substring(1);
            List<Method> methods = findSetterMethods(clazz);
            List<Field> fields = getWritableFields(clazz);
            List<String> hasNoGetterFields = new ArrayList<>();

            for (Field field : fields) {
                // The name is lowered here, but the match below ignores case anyway, so lowering
                // only changes how names appear in the missing list.
                String fieldName = field.getName().toLowerCase();
                boolean findGetterMethod = false;
                for (Method method : methods) {
                    // A field counts as covered when a setter is named set plus its name, ignoring
                    // case, so field url is covered by setUrl.
                    if (method.getName().equalsIgnoreCase("set" + fieldName)) {
                        findGetterMethod = true;
                    }
                }
                if (!findGetterMethod) {
                    hasNoGetterFields.add(fieldName);
                }
            }

            StringBuilder missingFields = new StringBuilder();
            for (String missingField : hasNoGetterFields) {
                missingFields.append(missingField).append("\n");
            }

            StringBuffer finalMessages = new StringBuffer();
            // Pairs every setter of the holder class with each RemoteConfig getter naming the same
            // property. For a holder class MineRemoteConfig with setSecretUrl and a legacy
            // getSecretUrl, the appended line is
            // mineRemoteConfig.setSecretUrl(config.getSecretUrl());. Unlike the field check above,
            // this match is case-sensitive.
            for (Method method : methods) {
                for (Method targetMethod : targetMethods) {
                    if (sameProperty(targetMethod, method)) {
                        finalMessages.append(className).append(".").append(method.getName()).append("(config.");
                        finalMessages.append(targetMethod.getName()).append("()").append(");").append("\n");
                    }
                }
            }
        }
    }

    /**
     * Runs only the field-versus-setter part of compareRemoteConfig for each holder data class,
     * without looking at RemoteConfig.
     */
    public static void reportFieldsWithoutGetter() {
        Map<String, BaseConfigHolder> holderMap = ConfigHolderManager.getInstance().getHolders();
        for (BaseConfigHolder configHolder : holderMap.values()) {
            Class clazz = configHolder.getDataClass();
            String className = clazz.getSimpleName();
            className = className.replace(String.valueOf(className.charAt(0)), String.valueOf(className.charAt(0)).toLowerCase());
            List<Method> methods = findSetterMethods(clazz);
            List<Field> fields = getWritableFields(clazz);
            List<String> hasNoGetterFields = new ArrayList<>();

            for (Field field : fields) {
                String fieldName = field.getName().toLowerCase();
                boolean findGetterMethod = false;
                for (Method method : methods) {
                    if (method.getName().equalsIgnoreCase("set" + fieldName)) {
                        findGetterMethod = true;
                    }
                }
                if (!findGetterMethod) {
                    hasNoGetterFields.add(fieldName);
                }
            }

            StringBuilder missingFields = new StringBuilder();
            for (String missingField : hasNoGetterFields) {
                missingFields.append(missingField).append("\n");
            }
        }
    }

    /**
     * Returns every declared method whose name starts with get, whatever its parameters or return
     * type, so a method named getter would be included too.
     */
    private static List<Method> findGetterMethods(Class clazz) {
        List<Method> methods = new ArrayList<>();
        Method[] fields = clazz.getDeclaredMethods();
        for (Method method : fields) {
            String methodName = method.getName();
            if (!methodName.startsWith("get")) {
                continue;
            }
            methods.add(method);
        }
        return methods;
    }

    /**
     * Keeps only non-final, non-static fields declared on the class itself, which are the ones an
     * instance holds and can change. Each kept field is made accessible so reflective reads and
     * writes also work on private fields.
     */
    public static List<Field> getWritableFields(Class clazz) {
        List<Field> fieldList = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            boolean isFinal = Modifier.isFinal(modifiers);
            boolean isStatic = Modifier.isStatic(modifiers);
            if (isFinal || isStatic) {
                continue;
            }
            field.setAccessible(true);
            fieldList.add(field);
        }
        return fieldList;
    }

    /**
     * Same prefix filter as findGetterMethods, but for names starting with set.
     */
    private static List<Method> findSetterMethods(Class clazz) {
        List<Method> methods = new ArrayList<>();
        for (Method method : clazz.getDeclaredMethods()) {
            String methodName = method.getName();
            if (!methodName.startsWith("set")) {
                continue;
            }
            methods.add(method);
        }
        return methods;
    }

    /**
     * Compares the names after dropping their first three characters, which for the lists built
     * above is the get or set prefix. getSecretUrl and setSecretUrl both reduce to SecretUrl and
     * match, while getSecretURL would not match setSecretUrl.
     */
    private static boolean sameProperty(Method targetMethod, Method method) {
        String targetMethodName = targetMethod.getName();
        targetMethodName = targetMethodName.substring(3, targetMethodName.length());
        String methodName = method.getName();
        methodName = methodName.substring(3, methodName.length());
        return TextUtils.equals(targetMethodName, methodName);
    }
}
