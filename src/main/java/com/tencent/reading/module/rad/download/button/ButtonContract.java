/*
 * Declares the contract between a download button's view and its presenter. The presenter turns
 * integer button states into download actions and starts or stops event listening. The view
 * supplies task, ad and click data and shows the state and progress it is given.
 */
package com.tencent.reading.module.rad.download.button;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;

public interface ButtonContract {
    interface Presenter {
        // 处理按钮的响应事件
        void handleAction(int downloadState);

        // 检测Task下载状态
        void initState();

        // 设置上报用的来源ID
        void setSourceId(String sourceId);

        // 注册事件监听
        void attach();

        // 取消事件监听
        void detach();
    }

    interface View {
        // 获取View绑定的Task信息
        DownloadInfo getTaskInfo();

        // 设置当前下载进度
        void setProgress(float progress);

        // 设置当前下载状态
        void setState(int downloadState);

        // 上下文
        Context getContext();

        // 点击区域
        AdReportEvents.ClickArea getClickArea();

        // 是否上报MMA
        boolean shouldReportMma();

        // 广告信息
        Item getItemInfo();

        // 是否是详情页
        boolean isDetailPage();
    }
}
