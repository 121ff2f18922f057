/*
 * Turns an OkHttp response into a typed object for callers that subclass it with a concrete type
 * argument, and routes failures to onFail.
 */
package com.elneza.app.net;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the response body with Gson into the type argument of the (anonymous) subclass.
 */
public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        // The type comes from the subclass's generic superclass, so an anonymous subclass such as
        // new JsonCallback<UserResult>() yields UserResult; a subclass without a concrete type
        // argument has no such type here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonProvider.getInstance().getGson().fromJson(body, type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFail(call, e, id);
    }

    public abstract void onFail(Call call, Exception e, int id);
}
