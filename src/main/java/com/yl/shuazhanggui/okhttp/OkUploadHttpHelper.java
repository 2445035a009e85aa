/*
 * Sends multipart file uploads through its own OkHttpClient with 30-second timeouts and no custom
 * socket factory, reporting upload progress and the result on the main thread. upload builds the
 * request, wraps its body to observe the bytes written, and passes it to doRequest, which enqueues
 * it once without retrying. Response handling follows the same path as in OkHttpHelper: the body
 * is read as text, parsed with Gson unless the callback wants a String, and errors become a
 * message taken from the body before onError runs. One instance is created when the class loads,
 * and its stored context is replaced on each upload.
 */
package com.yl.shuazhanggui.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RegErrorMsg;
import com.yl.shuazhanggui.mytools.EStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 *封装OKHTTP
 */
public class OkUploadHttpHelper {

    /**
     * Static but assigned in the constructor, which runs once when mInstance is initialised at
     * class load.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Created eagerly during class initialisation, so getInstance needs no locking and never
     * returns null.
     */
    private static OkUploadHttpHelper mInstance = new OkUploadHttpHelper();
    private Gson mGson;
    private Handler mHandler;
    private  Context mContext;
    /**
     * 初始化
     */
    private OkUploadHttpHelper() {

        okHttpClient = new OkHttpClient();
        //设置超时时间
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例获取该对象
     *
     * @return OkUploadHttpHelper
     */
    public static OkUploadHttpHelper getInstance() {
        return mInstance;
    }

    /**
     * 上传文件，使用multipart表单上传
     *
     * @param url
     * @param file       文件
     * @param fileKey    表单字段名
     * @param listener   上传文件回调
     * @param callback   请求结束回调
     */
    public void upload(String url,Context context, File file, String fileKey, final OnProgressListener listener, BaseCallback callback) {
        // Keeping the application context rather than an Activity lets the stored reference
        // outlive the calling screen.
        mContext = context != null ? context.getApplicationContext() : null;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // getDefaultHeadParams here always returns an empty map, so this loop adds no headers.
        Map<String, Object> headers=getDefaultHeadParams(context);
        for (Map.Entry entry : headers.entrySet()) {
            builder.addHeader((String) entry.getKey(), entry.getValue().toString());
        }
        // Every file part is labelled image/jpg whatever the file's real type.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/jpg");
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart(fileKey,file.getName(),
                        RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                .build();

        // Progress arrives on the thread writing the body and is posted to mHandler so
        // OnProgressListener runs on the main thread.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressListener() {
            @Override
            public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                final int percent = (int) ((float) totalBytes / remainingBytes * 100);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
        });
        // The URL was already set above; setting it again with the same value has no extra effect.
        builder.url(url).post(progressRequestBody);
        Request request = builder.build();
        doRequest(request, callback);
    }






    /**
     * 异步执行请求
     *
     * @param request
     * @param callback
     */

    public void doRequest(final Request request, final BaseCallback callback) {

        // Runs on the caller's thread before the call is queued.
        callback.onRequestBefore(request);


        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {

                // No retry here; a single I/O failure is reported directly, on OkHttp's callback
                // thread rather than the main thread.
                callback.onFailure(request, e);

            }

            @Override
            public void onResponse(Response response) throws IOException {

                // The raw response is handed over on the worker thread before the body is read.
                callback.onResponse(response);
                if (response.isSuccessful()) {
                    // The body is read exactly once in each branch because string() consumes it.
                    String response_body = response.body().string();
                    if (HttpPath.isDebug)
                            Log.d("okhttp", "=====>response_body:" + response_body);
                    if (callback.mType == String.class) {
                        callbackSuccess(callback, response, response_body);
                    } else {
                        try {
                            // Gson's syntax errors extend JsonParseException, so a malformed 2xx
                            // body ends in callbackError with the exception.
                            Object o = mGson.fromJson(response_body, callback.mType);
                            callbackSuccess(callback, response, o);
                        } catch (JsonParseException e) {
                            callbackError(callback, response, response.code(), response_body, e);
                        }
                    }
                } else {
                    String response_body = response.body().string();

                    if (HttpPath.isDebug)
                            Log.d("okhttp", "error=====>response_body:" + response_body);
                        // Non-2xx responses pass a null exception, so onError gets only the code
                        // and the parsed message.
                        callbackError(callback, response, response.code(), response_body, null);
                }

            }
        });


    }


    public void download(String url){
    }

    /**
     * 创建请求
     *
     * @param url
     * @param json
     * @param methodType
     * @return
     */
    private Request buildRequestByJson(String url, String json, HttpMethodType methodType) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder=new Request.Builder();
        builder.url(url);
            // DELETE is not handled here and falls back to the builder's default GET with no body.
            if (methodType == HttpMethodType.GET) {
                builder.get();
            } else if (methodType == HttpMethodType.POST) {
                builder.post(RequestBody.create(JSON, json));
            } else if (methodType == HttpMethodType.PUT) {
                builder.put(RequestBody.create(JSON, json));
            }
        return builder.build();
    }

    /**
     * 通过headerParams构建new json
     * @param url
     * @param headerParams
     * @param json
     * @param methodType
     * @return
     */
    private Request buildRequestJsonProtect(String url,Map<String, Object> headerParams,String json,  HttpMethodType methodType) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
                if (HttpPath.isDebug)
                    Log.d("TAG", entry.getKey() + ":***");
            }
        }
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            builder.post(RequestBody.create(JSON, json));
        } else if (methodType == HttpMethodType.PUT) {
            // Unlike OkHttpHelper, a null json on PUT is passed through unchanged rather than
            // replaced with "{}".
            builder.put(RequestBody.create(JSON, json));
        }else if (methodType == HttpMethodType.DELETE) {
            if(json==null){
                builder.delete();
            } else {
                builder.delete(RequestBody.create(JSON, json));
            }
        }
        return builder.build();
    }

    /**
     * 创建请求
     *
     * @param url
     * @param params
     * @param methodType
     * @return
     */
    private Request buildRequest(String url, Map<String, String> params, HttpMethodType methodType) {

        // No default headers are supplied, so requests built here carry only what
        // buildRequestWithHeaderParams adds, which is nothing.
        return buildRequestWithHeaderParams(url, null,params, methodType);
    }

    /**
     * 通过表单键值对构建
     *
     * @param url
     * @param headerParams
     * @param params
     * @param methodType
     * @return
     */
    private Request buildRequestWithHeaderParams(String url, Map<String, Object> headerParams,Map<String, String> params, HttpMethodType methodType) {

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());

            }
        }

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            builder.post(buildFormData(params));
        }
        return builder.build();
    }

    /**
     * form表单
     *
     * @param params
     * @return
     */
    private RequestBody buildFormData(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();

        // A null map yields an empty form body; an empty map simply skips the loop.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * 在主线程处理返回结果
     *
     * @param callback
     * @param response
     * @param object
     */
    private void callbackSuccess(final BaseCallback callback, final Response response, final Object object) {
        // Delivers onSuccess on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, object);
            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final int code, String response_body,
                               final Exception e) {

        String resMsg;
        // A blank body gives a null message; otherwise the default busy text stays unless
        // RegErrorMsg parses and supplies its own message.
        if (EStringUtils.isNotBlank(response_body)) {
            resMsg = "服务器忙,请稍后再试";
            try {
                RegErrorMsg regErrorMsg = mGson.fromJson(response_body, RegErrorMsg.class);
                resMsg = regErrorMsg.getMessage();
            } catch (JsonParseException jr) {
            }
        } else {
            resMsg = null;
        }
        final String finalResMsg = resMsg;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // On "未授权", opens LoginActivity in a new task from the application context
                // stored by upload.
                if (mContext != null && EStringUtils.isNotBlank(finalResMsg) && finalResMsg.equals("未授权")){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                callback.onError(response, code, finalResMsg, e);
            }
        });
    }

    /**
     * 设置http请求的时候的默认参数
     * @param context 上下文
     * @return 获取默认的请求参数
     */
    private Map<String, Object> getDefaultHeadParams (Context context){
        // Always returns a new empty map; the context argument is ignored.
        return new HashMap<String, Object>();
    }

    enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE
    }
}
