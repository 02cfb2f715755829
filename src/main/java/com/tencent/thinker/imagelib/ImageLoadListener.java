package com.tencent.thinker.imagelib;

/**
 * requestId and stage let one listener tell apart results from several requests or load stages.
 */
public interface ImageLoadListener {
    /**
     * 失败的回调，一般就返回一个exception
     * @param e
     */
    void onLoadFail(Exception e);

    /**
     * 成功回调，返回bitmap、相应的requestid、加载阶段，相应信息Bitmap、位图，对于gif返回位图数组
     Bitmap、Bitmap[]
     * @param bitmap
     * @param requestId
     * @param stage
     */
    void onLoadSuccess(Object bitmap, int requestId, int stage);

    /**
     * 最进度更新的回到，requestId、加载阶段、相应进度，相应信息
     float、Float
     * @param progress
     * @param requestId
     * @param stage
     */
    void onProgressUpdate(float progress, int requestId, int stage);
}
