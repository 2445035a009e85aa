package com.yl.shuazhanggui.okhttp;

/**
 * 回调接口，刷新ui
 */
public interface OnProgressListener {
    /**
     * 进度回调
     * @param progrss 进度值
     */
    void onProgress(int progrss);
}
