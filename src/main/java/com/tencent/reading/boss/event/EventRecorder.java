package com.tencent.reading.boss.event;

import android.content.Context;

import androidx.core.util.Pair;

import java.util.Properties;

/**
 * Collects named start/end pairs and reports them together. defaultRange is in milliseconds: 1000
 * * 60 * 10 = 600000, which is 10 minutes.
 */
public interface EventRecorder {

    /**
     * 默认的耗时阈值 [ 0 - 10min ]
     */
    Pair<Integer, Integer> defaultRange = Pair.create(0, 1000 * 60 * 10);

    Pair<Integer, Integer> DEFAULT_EVENT_TYPE = defaultRange;

    /**
     * 添加事件开始.
     *
     * @param name 事件名称
     * @param range 耗时阈值，即有效范围，默认 [ 0 - 10min ].  这个有效范围只是用于在发送上传的时候进行的阈值校验
     * @return active-recorder
     */
    EventRecorder eventStart(String name, Pair<Integer, Integer> range);

    /**
     * 添加事件结束
     *
     * @param name 事件名称
     * @return active-recorder
     */
    EventRecorder eventEnd(String name);

    /**
     * 添加事件开始： 自定义时间
     *
     * @param name 事件名称
     * @param timestamp 时间戳
     * @param range 耗时阈值，即有效范围，默认 [ 0 - 10min ].  这个有效范围只是用于在发送上传的时候进行的阈值校验
     * @return active-recorder
     */
    EventRecorder eventStart(String name, long timestamp, Pair<Integer, Integer> range);

    /**
     * 添加事件结束: 自定义时间
     *
     * @param name      事件名称
     * @param timestamp 时间戳
     * @return active-recorder
     */
    EventRecorder eventEnd(String name, long timestamp);

    /**
     * 添加属性名值
     *
     * @param extras 属性名值
     * @return active-recorder
     */
    EventRecorder addExtra(Properties extras);


    /**
     * 设置新的 recorder
     *
     * @param recorder 新的 recorder
     * @return active-recorder
     */
    EventRecorder setRecorder(EventRecorder recorder);

    /**
     * Reports the recorded spans under the given event name, using context for the tracking call.
     */
    void commit(Context context, String event);

}
