package com.tencent.thinker.bizservice.router.task;

import com.tencent.reading.boss.event.EventRecorder;

/**
 *  Loader加载器
 *  @param <T> 期望数据类型
 */
public interface Loader<T> {
    /**
     *   请求数据
     *
     * @param listener  结果回调
     * @param recorder  请求附带的记录器，可能为空
     * @param args  其他自定义参数
     */
    void load(Listener<T> listener, EventRecorder recorder, String... args);

    /**
     *  结果回调
     */
    interface Listener<T> {
        /**
         *  正常完成
         */
        void onComplete();

        /**
         *  回调结果数据
         */
        void onResult(T result);

        /**
         * 报错
         * @param errorCode 错误码
         * @param errMsg    错误信息
         */
        void onError(int errorCode, String errMsg);
    }
}
