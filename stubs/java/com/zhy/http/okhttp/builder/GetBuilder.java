// Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): GET request builder.
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

public class GetBuilder {
    private String url;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        String full = url;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            full = builder.build().toString();
        }
        return new RequestCall(new Request.Builder().url(full).get().build());
    }
}
