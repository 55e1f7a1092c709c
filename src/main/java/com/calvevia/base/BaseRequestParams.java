/*
 * Request parameters that stamp each request with client fields and can serialize themselves as a
 * URL query, a plain JSON body, or JSON wrapped in "data". Every constructor calls init, which
 * adds p, t, u and uid. Only the first two constructors also add v. Values added through append go
 * only into the wrapped body, as top-level fields next to "data".
 */
package com.calvevia.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvevia.R;
import com.calvevia.service.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestParams extends RequestParams implements Cloneable {
    private final String TAG = getClass().getSimpleName();

    private Map<String, Object> ext = null;

    private Context ctx = null;

    public BaseRequestParams(Context ctx) {
        this.ctx = ctx;
        // v comes from the app's api_version string resource.
        put("v", this.ctx.getString(R.string.api_version));

        init();
    }

    public BaseRequestParams(Context ctx, String apiVersion) {

        put("v", apiVersion);

        // ctx must be set before init, because init reads the user name and id through it.
        this.ctx = ctx;

        init();
    }

    public BaseRequestParams(Context ctx, String key, String value) {
        super(key, value);
        this.ctx = ctx;

        init();
    }

    public BaseRequestParams(Context ctx, Map<String, String> source) {
        super(source);
        this.ctx = ctx;

        init();
    }

    public BaseRequestParams(Context ctx, Object... keysAndValues) {
        super(keysAndValues);
        this.ctx = ctx;

        init();
    }

    private void init() {
        put("p", "android");
        // The timestamp is taken when the params are constructed, not when the request is sent.
        put("t", String.valueOf(System.currentTimeMillis()));
        put("u", BaseCacheService.getUserName(this.ctx));
        put("uid", BaseCacheService.getUserId(ctx));
    }

    /**
     * 制造出链接模式的值对
     */
    public String makeLink(@Nullable String host) {
        // Adds the query with "&" if host already has "?", else with "?": "a/b?x=1" becomes
        // "a/b?x=1&" plus the params.
        return (host.indexOf("?") > -1) ? (host + "&" + toString()) : (host + "?" + toString());
    }

    public String stringify() {
        return Utils.stringify(urlParams);
    }

    /**
     * 直接以参数本身作为请求体（不包装在data属性中）
     */
    public StringEntity entityStringifyNoData() {
        StringEntity se = null;
        // Used as the body as-is, with no "data" wrapper; ext is left out.
        String str = Utils.stringify(urlParams);
        try {
            se = new StringEntity(str, "text/plain", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return se;
    }

    /**
     * 将参数包装在data属性中，附加的ext属性并列放在外层
     */
    public StringEntity entityStringify() {
        String str = null;

        if (ext == null) {
            // Gives {"data":<params JSON>}.
            str = "{\"data\":" + Utils.stringify(urlParams) + "}";
        } else {
            BaseRequestParams copy = null;

            try {
                // Clearing ext on the clone leaves this instance's ext in place for later calls.
                copy = (BaseRequestParams) this.clone();
                copy.ext = null;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // substring strips the outer braces of the ext JSON so its members sit next to "data":
            // an ext of {"page":1} gives {"data":{...},"page":1}.
            String extStr = Utils.stringify(ext);
            str = "{\"data\":" + Utils.stringify(copy.urlParams) +
                    "," + extStr.substring(1, extStr.length() - 1) + "}";
        }

        return new StringEntity(str, "UTF-8");
    }

    /**
     * ext is created on first use; repeating a key overwrites its value.
     */
    public <T> void append(String key, T value) {
        if (ext == null) ext = new HashMap<>();
        ext.put(key, value);
    }
}
