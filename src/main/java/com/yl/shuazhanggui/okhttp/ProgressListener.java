package com.yl.shuazhanggui.okhttp;

/**
 * 回调接口接口，进度条回调到子线程
 */
public interface ProgressListener {
    /**
     * 进度回调
     * @param done 是否完成所有的进度
     */
    void onProgress(long totalBytes,long remainingBytes,boolean done);
}
