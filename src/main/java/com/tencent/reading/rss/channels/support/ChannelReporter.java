/*
 * Sends channel-management analytics through EventReporter and posts channel upload events on the
 * EventBus. Each report builds a ReportInfo by chained append calls with fixed parameter names,
 * then reports it under a fixed event name. The move report also sends an ElementAreaReport for
 * the my_channel area. reportChannelError is the sink ChannelDataStore uses for its serialization
 * failures.
 */
package com.tencent.reading.rss.channels.support;

import com.tencent.reading.report.server.ReportInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.report.EventReporter;
import com.tencent.reading.rss.channels.channel.upload.ChannelUploadEvent;
import com.tencent.thinker.framework.base.event.EventBus;

public class ChannelReporter {

    /***
     * 添加频道上报
     */
    public static final void reportAddChannel(String id, String name) {
        ReportInfo info = new ReportInfo();
        info.append("boss_channel_id", id).append("boss_channel_name", name);
        EventReporter.reportEventWithParams("boss_menu_setting_add_channel", info);
    }

    /**
     * 删除频道上报
     */
    public static final void reportDelChannel(String id, String name) {
        ReportInfo info = new ReportInfo();
        info.append("boss_channel_id", id).append("boss_channel_name", name);
        EventReporter.reportEventWithParams("boss_menu_setting_del_channel", info);
    }

    /**
     * 移动频道顺序上报
     */
    public static final void reportMoveChannel(String id, String name, int startPosition, int endPosition) {
        ReportInfo info = new ReportInfo();
        // Positions are concatenated with an empty string, so ints travel as decimal text; for
        // example, moving from 2 to 5 sends "5" and "2".
        info.append("boss_channel_id", id).append("boss_channel_name", name).append("boss_channel_end_position", endPosition + "").append("boss_channel_start_position", startPosition + "");
        EventReporter.reportEventWithParams("boss_menu_setting_move_channel", info);

        // A second report of the same move goes out through ElementAreaReport, with channel params
        // built from the id and an empty second argument.
        ElementAreaReport
                .create()
                .setArea("my_channel")
                .setAction(BossCommonParams.getChannelAction())
                .withParams(BossCommentParams.channelParams(id, ""))
                .send();
    }

    /***
     * 打开频道编辑上报
     */
    public static final void reportSettingOpenSuccess() {
        EventReporter.reportEvent("boss_menu_setting_open_success");
    }

    /***
     * 上报频道管理相关的异常
     */
    public static final void reportChannelError(String parTyp, final String errMsg) {
        ReportInfo info = new ReportInfo();

        // The error report pairs device and app identity with the caller's error type, such as
        // channel_error_read_all from ChannelDataStore, and with the message, which may be null
        // when the exception had none.
        info.append("apptype", "android")
                .append("devid", DeviceIdentity.getImeiOrSimulated())
                .append("android_id", DeviceIdentity.getUniqueId())
                .append("sysVerCode", DisplayUtils.getSysVersionCode())
                .append("appversion", DeviceIdentity.getVersionName())
                .append("channel_error_par_type", parTyp)
                .append("message", errMsg);

        EventReporter.reportEventWithParams("channel_error_fatal_key", info);
    }

    public static final void postChannelUploadEvent(Class<?> changedCls, int opera) {
        // Wraps the changed class and the operation code in a ChannelUploadEvent and posts it on
        // the shared EventBus instance.
        EventBus.getInstance().post(new ChannelUploadEvent(changedCls, opera));
    }
}
