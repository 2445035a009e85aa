// Stand-in for the Aliyun (EMAS) push SDK's CommonCallback, which is not served: the answer of a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
