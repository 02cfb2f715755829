/*
 * Debug screen for the move from the single RemoteConfig to per-holder config pieces; each button
 * runs one check, and most report the result through toasts. The reflection checks delegate to
 * ConfigChecker and RemoteConfigChecker. Other buttons drive the holders registered with the
 * ConfigHolderManager singleton directly: they parse every holder with lazyparse, save the
 * in-memory RemoteConfigV2 from RemoteConfigHelper, list the sizes of the stored config files, and
 * compare each in-memory piece with a fresh parse. Two buttons save sample Mine and Common pieces,
 * parse them back and check that the sample values survive.
 */
package com.tencent.reading.config2.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config.holder.BaseConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.Config;
import com.tencent.reading.config2.ConfigFiles;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.common.CommonConfigAccessor;
import com.tencent.reading.config2.common.CommonRemoteConfig;
import com.tencent.reading.config2.mine.MineConfigAccessor;
import com.tencent.reading.config2.mine.MineRemoteConfig;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.model.pojo.AppStoreConfig;
import com.tencent.reading.model.pojo.JumpTabChannelConfig;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.promotion.redenvelope.RedTask;
import com.tencent.reading.utils.SizeFormatter;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state between clicks; each listener creates the checkers and objects it needs.
 */
public class TestConfigActivity extends Activity {

    /**
     * Launches the screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestConfigActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_config);
        findViewById(R.id.migrate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // V1和V2配置的属性比对
                ConfigChecker.compareRemoteConfig(new RemoteConfig(), new RemoteConfigV2());

            }
        });

        // 原始配置和新分分片配置中的所有field进行比对
        findViewById(R.id.checkCodes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoteConfigChecker().compareRemoteConfigs();
            }
        });
        // 检查Holder里面的config的属性，有没有field不存在相应的setter
        findViewById(R.id.noGetter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigChecker.reportFieldsWithoutGetter();
            }
        });
        // 对比两个config中的field是否一一进行比对, 观察BaseConfigHolder中的dataclass对应的成员属性是否都在RemoteConfigV2中对应
        findViewById(R.id.compareField).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoteConfigChecker().compareRemoteConfigFields();
            }
        });
        // 调用所有holder的lazyparse
        findViewById(R.id.readconfig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // passed starts true and any failing holder clears it, but the loop goes on, so
                // every failing tag gets its own warning toast before the summary toast.
                boolean passed = true;
                ConfigHolderManager configHolderManager = ConfigHolderManager.getInstance();
                Map<String, BaseConfigHolder> holderMap = configHolderManager.getHolders();
                for (BaseConfigHolder configHolder : holderMap.values()) {
                    // The holder tagged push_legacy_holder is left out of this check, so it is
                    // never parsed and cannot mark the run as failed.
                    if ("push_legacy_holder".equals(configHolder.getTag())) {
                        continue;
                    }
                    // The result is cast to Config, so a holder whose lazyparse returns another
                    // type stops the run with a ClassCastException. A null result counts as that
                    // piece failing to read.
                    Config config = (Config) configHolder.lazyparse();
                    if (config == null) {
                        TipsToaster.getInstance().showWarning(configHolder.getTag() + " lazyparse failure");
                        passed = false;
                    }
                }
                if (passed) {
                    TipsToaster.getInstance().showDefault("读取所有的分片config成功");
                } else {
                    TipsToaster.getInstance().showWarning("读取所有的分片config失败");
                }
            }
        });

        // 调用ConfigHolderManager的saveConfig，进行文件的写操作，然后手动去文件中检查相应的内容是否有变化，是否存在
        findViewById(R.id.testWriteConfig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全存
                ConfigHolderManager manager = ConfigHolderManager.getInstance();
                // Saves the whole current in-memory RemoteConfigV2 through the manager. Nothing is
                // shown afterwards, so the written files have to be checked by hand.
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                manager.saveConfig(remoteConfig);
            }
        });

        // 查看文件目录中每个文件的大小
        findViewById(R.id.listfilesize).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                File cacheDir = ConfigFiles.getInstance().getConfigFile();
                StringBuilder builder = new StringBuilder();
                // When the config directory does not exist, the toast shows an empty string.
                // Otherwise each entry becomes a line of the form name--sizeKB, with the size
                // formatted by SizeFormatter.
                if (cacheDir.exists()) {
                    File[] subFiles = cacheDir.listFiles();
                    for (File file : subFiles) {
                        long length = file.length();
                        builder.append(file.getName() + "--" + SizeFormatter.formatSize(length, 2) + "KB" + "\n");
                    }
                }
                TipsToaster.getInstance().showDefault(builder.toString());
            }
        });

        // 直接lazyparse的对象和RemoteConfigHelper中对象进行比较，观察哪些属性没有变化
        findViewById(R.id.compareLocalAndMemoryConfig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigHolderManager manager = ConfigHolderManager.getInstance();
                Map<String, BaseConfigHolder> holderMap = manager.getHolders();
                RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
                for (BaseConfigHolder holder : holderMap.values()) {
                    // This also skips the push_legacy_holder tag. For every other tag, the piece
                    // held by the in-memory RemoteConfigV2 is compared with a fresh lazyparse
                    // result, and RemoteConfigChecker looks for fields that differ.
                    if ("push_legacy_holder".equals(holder.getTag())) {
                        continue;
                    }
                    Config configFromHolder = remoteConfig.getConfig(holder.getTag());
                    Config configFromLazyparse = (Config) holder.lazyparse();
                    new RemoteConfigChecker().findNotEqualFields(configFromHolder, configFromLazyparse);
                }
            }
        });

        // 重要功能的值是否都已经传递到了
        findViewById(R.id.importantValueTest).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigChecker checker = new RemoteConfigChecker();
                // The nine checks are stored in separate variables before being combined, so every
                // check runs even when an earlier one fails. The ok toast appears only when all
                // nine hold.
                boolean jumpEqual = checker.isJumpTabConfigEqual();
                boolean commonEq = checker.isCommonConfigEqual();
                boolean mineEq = checker.isMineConfigUnchanged();
                boolean timelineEq = checker.isTimelineConfigEqual();
                boolean detailEq = checker.isDetailConfigEqual();
                boolean detail2Eq = checker.isDetailConfig2Equal();
                boolean loginEq = checker.isLoginConfigEqual();
                boolean advertEq = checker.isAdvertConfigEqual();
                boolean videoEq = checker.isVideoConfigEqual();

                if (jumpEqual && commonEq && mineEq && timelineEq && loginEq  && advertEq && videoEq && detailEq && detail2Eq) {
                    TipsToaster.getInstance().showDefault("---ok-----");
                } else {
                    TipsToaster.getInstance().showDefault("---failue-----");
                }
            }
        });

        // 查专MineConfig的单元测试代码
        findViewById(R.id.testMineRemoteConfig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a Mine piece with three kinds of value: a plain string set through a
                // setter, a map of red-envelope tasks keyed by 0, and a list assigned straight to
                // the public profileTabData field.
                MineRemoteConfig aMyMineRemoteConfig = new MineRemoteConfig();
                aMyMineRemoteConfig.setSecretUrl("test_value");
                HashMap<Integer, RedTask> hashMap = new HashMap<>();
                RedTask redTask = new RedTask();
                redTask.name = "test_value";
                hashMap.put(0, redTask);
                aMyMineRemoteConfig.setRedEnvelopeTasks(hashMap);
                List<MineTabCloudListItem> aList = new ArrayList<>();
                MineTabCloudListItem mineTabCloudListItem = new MineTabCloudListItem();
                mineTabCloudListItem.desc = "test_value";
                aList.add(mineTabCloudListItem);
                aMyMineRemoteConfig.profileTabData = aList;
                // Saves the piece and then parses it back through the same accessor, so the second
                // object reflects what was written and read, not the instance built above.
                MineConfigAccessor.getInstance().save(aMyMineRemoteConfig);
                MineRemoteConfig bMyMineRemoteConfig = MineConfigAccessor.getInstance().lazyparse();
                boolean mineEq = new RemoteConfigChecker().isMineConfigEqual(aMyMineRemoteConfig, bMyMineRemoteConfig);
                // Besides the whole-object comparison, each nested value is checked directly.
                // These lookups assume the parsed object still has the map entry under key 0 and a
                // first list item.
                boolean tasksEq = "test_value".equals(bMyMineRemoteConfig.getRedEnvelopeTasks().get(0).name);
                boolean secureUrlEq = "test_value".equals(bMyMineRemoteConfig.getSecretUrl());
                boolean descEq = "test_value".equals(bMyMineRemoteConfig.getProfileTabData().get(0).desc);
                if (mineEq && tasksEq && secureUrlEq && descEq) {
                    TipsToaster.getInstance().showDefault("---MineRemoteConfig ok-----");
                } else {
                    TipsToaster.getInstance().showDefault("---MineRemoteConfig failue-----");
                }
            }
        });

        // 查专CommonRemoteConfig的单元测试代码
        findViewById(R.id.testCommonRemoteConfig).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same round trip for the Common piece, with one map entry and one nested object.
                // The key svhot used to store the entry is the one looked up after parsing.
                CommonRemoteConfig aCommonRemoteConfig = new CommonRemoteConfig();
                HashMap<String, JumpTabChannelConfig> aHashMap = new HashMap<>();
                JumpTabChannelConfig jumpTabChannelConfig = new JumpTabChannelConfig();
                jumpTabChannelConfig.dst_channel = "test_value";
                aHashMap.put("svhot", jumpTabChannelConfig);
                aCommonRemoteConfig.setJumpTabChannelConfig(aHashMap);
                AppStoreConfig appStoreConfig = new AppStoreConfig();
                appStoreConfig.msg = "test_value";
                aCommonRemoteConfig.setAppStoreConfig(appStoreConfig);
                CommonConfigAccessor.getInstance().save(aCommonRemoteConfig);
                CommonRemoteConfig bCommonRemoteConfig = CommonConfigAccessor.getInstance().lazyparse();
                boolean appStoreMsgEq = "test_value".equals(bCommonRemoteConfig.getAppStoreConfig().msg);
                boolean dst_channelEq = "test_value".equals(bCommonRemoteConfig.getJumpTabChannelConfig().get("svhot").dst_channel);
                // Both sample values must survive the save and the parse for the ok toast to
                // appear.
                if (appStoreMsgEq && dst_channelEq) {
                    TipsToaster.getInstance().showDefault("---CommonRemoteConfig ok-----");
                } else {
                    TipsToaster.getInstance().showDefault("---CommonRemoteConfig failue-----");
                }
            }
        });
    }
}
