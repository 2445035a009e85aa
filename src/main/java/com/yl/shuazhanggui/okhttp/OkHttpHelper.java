/*
 * Wraps one shared OkHttpClient that sends GET, POST, PUT, DELETE and multipart upload requests
 * over TLS that trusts a certificate loaded from the app's assets, and reports results to callers
 * through BaseCallback. Each public request method records the URL and caller context, builds a
 * Request with one of the builder helpers, and hands it to doRequest, which enqueues it and
 * retries on I/O failure. Successful bodies are read as text, parsed by Gson unless the callback
 * wants a String, and delivered on the main thread. Error bodies are turned into a message first.
 * The client, the context and jwtToken are shared by every caller of the single instance.
 */
package com.yl.shuazhanggui.okhttp;

import android.app.Activity;
import android.content.Context;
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
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RegErrorMsg;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.SysUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 *封装OKHTTP
 */
public class OkHttpHelper {

    private static final String TGA = "HTTP_REQUEST";

    /**
     * Shared by every request made through this helper; configured once in the constructor with
     * timeouts and the pinned socket factory.
     */
    private OkHttpClient okHttpClient;
    private static OkHttpHelper mInstance;
    private Gson mGson;
    private Handler mHandler;
    /**
     * Overwritten by most request methods with the latest caller's context; read later by
     * buildRequestByJson, buildRequestJsonProtect and, on the main thread, by callbackError.
     */
    private Context mContext;
    /**
     * Set directly by callers; while non-null, getDefaultHeadParams adds it as a "jwtToken" header
     * to every request built from those defaults.
     */
    public String jwtToken;
    /**
     * Static so getSocketFactory can fill it; if loading the certificate fails it keeps whatever
     * value it already had, which is null on the first run.
     */
    private static SSLSocketFactory sslSocketFactory;
    /**
     * Holds the URL of the most recent request call and is only read in the debug log of error
     * bodies.
     */
    String lastUrl;

    /**
     * 初始化
     *
     * @param context
     */
    private OkHttpHelper(Context context) {
        // Kept until a request method replaces it, so requests made before any such call use this
        // context.
        mContext=context;
        okHttpClient = new OkHttpClient();

        //设置超时时间
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mGson = new Gson();
        // Bound to the main looper, so every Runnable posted from OkHttp's worker threads runs on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        //设置证书
        getSocketFactory(context);
        // getSocketFactory swallows its exceptions, so this sets whatever the static field holds
        // afterwards.
        okHttpClient.setSslSocketFactory(sslSocketFactory);
    }
    /**
     * Builds a TLS socket factory whose trust store holds only the certificate read from assets,
     * so handshakes succeed only for server chains that validate against it. The result is stored
     * in the static field instead of being returned.
     */
    public static void getSocketFactory(Context context) {
        try {

            InputStream mCertInputStream = context.getAssets().open("020leader_bundle.com.crt");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; this step is required before an entry
            // can be added.
            keyStore.load(null);
            // The single certificate is stored under the alias "0".
            keyStore.setCertificateEntry(Integer.toString(0), cf.generateCertificate(mCertInputStream));
            // The stream is closed only after the certificate has been generated; if generation
            // throws, control jumps to the outer catch without reaching this close.
            if (mCertInputStream != null) {
                try {
                    mCertInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);
            // Null key managers means no client certificate is presented; only server trust is
            // customised.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * 单例获取该对象
     *
     * @return OkHttpHelper
     */
    public static OkHttpHelper getInstance() {
        return getInstance(SdbApplication.getInstance());
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it and
     * return the existing helper.
     */
    public static OkHttpHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * get请求
     *
     * @param url
     * @param callback
     */
    public void get(String url, boolean jsonProtect,Context context, BaseCallback callback) {
        mContext=context;
        lastUrl=url;
        // Both branches send the default headers; the protected branch also adds the fixed
        // User-Agen header and never sends a body for GET.
        Request request=jsonProtect==true?buildRequestJsonProtect(url, getDefaultHeadParams(context),null, HttpMethodType.GET ):
                buildRequest(url, null, HttpMethodType.GET);
        doRequest(request, callback);
    }


    /**
     * @param url
     * @param jsonProtect
     * @param json
     * @param context
     * @param callback
     */
    public void post(String url, boolean jsonProtect, String json, Context context, BaseCallback callback) {
        //测试参数是否正确
        if(json!=null && json.indexOf(":null")>0){
            // The check fires when ":null" appears after the first character, e.g. {"id":null}
            // gives index 5 > 0, so the request is never sent and the callback gets no call at
            // all.
            BToast.show(json + "值为空!!");
            return ;
        }
        mContext=context;
        lastUrl=url;
        // With jsonProtect the default headers (jwtToken) are added; buildRequestByJson adds only
        // the User-Agen header.
        Request request=jsonProtect==true?buildRequestJsonProtect(url, getDefaultHeadParams(context),json, HttpMethodType.POST ):
                buildRequestByJson(url, json, HttpMethodType.POST);
        doRequest(request, callback);
    }
    /**
     * post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void post(String url, Map<String, String> params, BaseCallback callback) {
        //测试参数是否正确
        String pam=testParams(params);
        // pam is the key of the first entry with a null value; the request is dropped and the
        // callback is not invoked.
        if(pam!=null){
            BToast.show(pam + "值为空!!");
            return ;
        }
            // mContext is not updated here, so buildRequest uses the context left by an earlier
            // call.
            lastUrl=url;
        Request request = buildRequest(url, params, HttpMethodType.POST);
        doRequest(request, callback);
    }

    /**
     * 测试参数是否完整
     * @param params
     * @return
     */
    private String testParams(Map<String, String> params) {

        // params must not be null. The result is the first null-valued key in the map's iteration
        // order, or null when every value is set or the map is empty.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(entry.getValue()==null){
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * put 请求
     *  @param url
     * @param jsonProtect
     * @param json
     * @param context
     * @param callback
     */

    public void put(String url, boolean jsonProtect, String json,Context context,BaseCallback callback) {
        mContext=context;
              lastUrl=url;
        // On the protected path a null json becomes "{}"; buildRequestByJson receives json
        // unchanged.
        Request request=jsonProtect==true?buildRequestJsonProtect(url, getDefaultHeadParams(context),json, HttpMethodType.PUT):
                buildRequestByJson(url, json,HttpMethodType.PUT);
        doRequest(request, callback);
    }

    /**
     * delete 请求
     * @param url
     * @param jsonProtect
     * @param json
     * @param context
     * @param callback
     */
    public void delect(String url, boolean jsonProtect, String json,Context context,BaseCallback callback) {
        mContext=context;
        lastUrl=url;
       // On both paths a null json produces a DELETE with no body.
       Request request=jsonProtect==true?
               buildRequestJsonProtect(url, getDefaultHeadParams(context),json, HttpMethodType.DELETE):
               buildRequestByJson(url, json,HttpMethodType.DELETE);
     doRequest(request, callback);
    }

    /**
     * 上传文件，使用multipart表单上传
     *
     * @param url
     * @param context
     * @param file       文件
     * @param fileKey    表单字段名
     * @param listener   上传文件回调
     * @param callback   请求结束回调
     */
    public void upload(String url,Context context, File file, String fileKey, final OnProgressListener listener, BaseCallback callback) {
        mContext=context;
        Request.Builder builder = new Request.Builder();
        lastUrl=url;
        builder.url(url);
        // These are the same default headers as the JSON requests, so jwtToken is sent when set.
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

        // The listener is called from the thread writing the body; posting to mHandler delivers
        // the percentage to OnProgressListener on the main thread.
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
        builder.post(progressRequestBody);
        Request request = builder.build();
        doRequest(request, callback);
    }

    /**
     * 异步执行请求，失败时最多重试3次
     *
     * @param request
     * @param callback
     */

    public void doRequest(final Request request, final BaseCallback callback) {
        // Three retries means up to four attempts in total before onFailure is reported.
        doRequest(request,callback,3);
    }

    /**
     * retry counts down by one per recursive call; because each attempt re-enters this method,
     * onRequestBefore runs again before every retry.
     */
    public void doRequest(final Request request, final BaseCallback callback,final int retry) {
     try {
      // Runs on the caller's thread before the call is queued.
      callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                if(retry>0) {
                    // The Request here is the one OkHttp passes back to onFailure, so the retry
                    // resends the same request.
                    doRequest(request,callback,retry-1);
                } else{
                    // Unlike success and error, onFailure is not posted through mHandler and runs
                    // on OkHttp's callback thread.
                    callback.onFailure(request, e);
                }



            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The raw response is handed over on the worker thread before its body is read.
                callback.onResponse(response);
                // string() reads and consumes the whole body, so it is read once here and that
                // text is reused for logging, parsing and error handling.
                String response_body = response.body().string();
                if (HttpPath.isDebug)
                            Log.d("===","=====>response_body:"+response_body);
                if (response.isSuccessful()) {
                    // A String target skips Gson and passes the raw body through unchanged.
                    if (callback.mType == String.class) {
                        callbackSuccess(callback, response, response_body);


                    } else {
                        try {
                            // Gson's syntax errors extend JsonParseException, so a malformed body
                            // on a 2xx status goes to callbackError with that exception attached.
                            Object o = mGson.fromJson(response_body, callback.mType);
                            callbackSuccess(callback, response, o);

                        } catch (JsonParseException e) {
                            callbackError(callback, response, response.code(), response_body, e);
                        }
                    }
                } else {
                    if (HttpPath.isDebug)
                            Log.d("okhttp",lastUrl+"===error=====>response_body:"+response_body);
                    // Non-2xx status codes take this path with no exception; the message comes
                    // from the body.
                    callbackError(callback, response, response.code(), response_body, null);
                }

            }
        });
     } catch (Exception e) {
       // An exception thrown by onRequestBefore or while enqueueing is printed and swallowed; the
       // callback gets no failure call.
       e.printStackTrace();
     }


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

        // Only a User-Agen header is added here, not the default jwtToken header.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder=new Request.Builder();
        builder.url(url);
        // The header value joins the app name and version with the device model and its version;
        // mContext must be non-null for getString.
        builder.addHeader("User-Agen",
                mContext.getString(R.string.app_name)+"/"+
                SysUtils.getApplicationVersion(mContext)+" "+
                        SysUtils.getProductModel()+"/"+
                        SysUtils.getProductModelVersion() );
        if (methodType == HttpMethodType.GET) {
                builder.get();
            } else if (methodType == HttpMethodType.POST) {
                builder.post(RequestBody.create(JSON, json));
            } else if (methodType == HttpMethodType.PUT) {
                builder.put(RequestBody.create(JSON, json));
            } else if (methodType == HttpMethodType.DELETE) {
                // A null json produces a DELETE with no body; POST and PUT pass json through as
                // given.
                if (json == null) {
                    builder.delete();
                } else {
                    builder.delete(RequestBody.create(JSON, json));
                }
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
        // Each header is added with its value's toString(); debug logging prints the key but masks
        // the value.
        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
                if (HttpPath.isDebug) Log.d("TAG", entry.getKey() + ":***");
            }
        }
        // Unlike buildRequestByJson, the app-name part of this header is a fixed string rather
        // than a resource.
        builder.addHeader("User-Agen",
                "ShouDanBao"+"/"+
                        SysUtils.getApplicationVersion(mContext)+" "+
                        SysUtils.getProductModel()+"/"+
                        SysUtils.getProductModelVersion());

        if (methodType == HttpMethodType.GET) {

            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            builder.post(RequestBody.create(JSON, json));
        } else if (methodType == HttpMethodType.PUT) {
            // A null body on PUT is replaced with an empty JSON object, e.g. put(url, true, null,
            // ...) sends "{}".
            if(json==null){
                builder.put(RequestBody.create(JSON, "{}"));
            } else {
                builder.put(RequestBody.create(JSON, json));
            }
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

        // Adds the default headers (jwtToken when set) to a form-encoded request.
        return buildRequestWithHeaderParams(url,getDefaultHeadParams(mContext), params, methodType);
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
                if (HttpPath.isDebug)
                    Log.i("===", entry.getKey() + "=***");
            }
        }

        // Only GET and POST set a method here; PUT and DELETE leave the builder at its default,
        // which in OkHttp is GET with no body.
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
        // A null or empty map produces an empty form body rather than failing.
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            Map.Entry<String, String> en;
            String key;
            String value;
            while (iterator.hasNext()) {
                en = iterator.next();
                key = en.getKey();
                value = en.getValue();
                // In debug builds form values are logged in full, unlike header values.
                if (HttpPath.isDebug)
                    Log.i("===", key + "=" + value);
                builder.add(key, value);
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
        // Posting through mHandler makes onSuccess run on the main thread even though parsing
        // happened on the worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, object);
            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final int code, String response_body,
                               final Exception e) {
        if (e != null)
            e.printStackTrace();
        String resMsg;
        // A blank body gives a null message. Otherwise the default busy text is replaced by
        // RegErrorMsg's message when the body parses, e.g. an HTML error page fails to parse and
        // keeps the default text.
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
                if (mContext != null && EStringUtils.isNotBlank(finalResMsg) && finalResMsg.equals("未授权")){
                    // Reached only for the "未授权" message. The cast is made only when mContext
                    // is an Activity; any other context yields null.
                    Activity activity= mContext instanceof Activity ? (Activity) mContext : null;
                    if(activity!=null){
                        Log.d("okhttp","=====>未授权" );
                    }
                }
                // onError is always called after the check, whether or not the message matched.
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
        long startTime = System.currentTimeMillis() / 1000;
        Map<String, Object> params = new HashMap<String, Object>();
        // The map is rebuilt on each request, so a change to jwtToken applies to the next request
        // built.
        if(jwtToken!=null) params.put("jwtToken", jwtToken);
        return params;
    }

    /**
     * Picks which Request.Builder method, and whether a body, the builder helpers use.
     */
    enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE
    }


}
