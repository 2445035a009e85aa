/*
 * Base for HTTP callbacks. The constructor reads the concrete type argument T from the subclass,
 * and the abstract methods cover each stage of a request: before sending, transport failure, raw
 * response, parsed success and error.
 */
package com.yl.shuazhanggui.okhttp;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调基类, mType 为泛型参数的类型: String 时回传原文, 否则由 Gson 解析
 */
public abstract class BaseCallback<T> {
    Type mType;

    public BaseCallback() {
        // The type argument can only be read from a subclass that names it, such as an anonymous
        // new BaseCallback<String>() {}. Using BaseCallback directly or a raw subclass throws
        // here.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) throw new RuntimeException("Missing type parameter.");
        // canonicalize turns the reflected type into Gson's own Type form, so it can be passed to
        // Gson later.
        mType = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public abstract void onRequestBefore(Request request);

    public abstract void onFailure(Request request, IOException e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, String msg, Exception e);
}
