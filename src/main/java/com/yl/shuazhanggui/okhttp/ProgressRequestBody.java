/*
 * Wraps another request body and reports upload progress. Bytes pass through a counting sink on
 * their way out, and the listener is told the running total after each chunk.
 */
package com.yl.shuazhanggui.okhttp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装请求体, 写出时回调已写字节数和总字节数
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing starts. If the wrapped body reports -1
        // (unknown), the done flag below is never true.
        final long total = contentLength();
        // ForwardingSink passes each chunk to the real sink and counts bytes as they go, so
        // progress follows real writes rather than buffering.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Called once per chunk on the thread doing the upload. done is true only when the
                // count reaches the total exactly.
                progressListener.onProgress(written, total, written == total);
            }
        });
        requestBody.writeTo(bufferedSink);
        // Without this flush, the last bytes would stay in the wrapping buffer and never reach the
        // real sink or the progress count.
        bufferedSink.flush();
    }
}
