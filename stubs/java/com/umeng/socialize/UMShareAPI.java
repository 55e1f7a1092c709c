/*
 * Stand-in for UMShareAPI of the social sign-in SDK (com.umeng.socialize), which no registry
 * serves here. It stands for the QQ and Sina Weibo sign-in services and holds one account on each
 * for this device (made on first use, kept in the app's preferences "socialize_standin"). An
 * authorisation is approved at once: for QQ the listener hears onComplete with
 * {openid, access_token}, for Sina with {uid, access_token}, the token fresh each time. WeChat goes
 * through the WeChat stand-in (com.tencent.mm.sdk): a SendAuth.Req is sent and the answer reaches
 * the app's WXEntryActivity, as it does with the real SDKs.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action that onComplete, onError and onCancel report for a sign-in. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final String PREFS = "socialize_standin";

    private final Context context;
    private final SecureRandom random = new SecureRandom();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = hex(8);
            if (!WXAPIFactory.createWXAPI(activity, null, false).sendReq(req) && listener != null) {
                listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("WeChat is not available"));
            }
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ) {
            data.put("openid", account("qq_openid", hex(16).toUpperCase()));
        } else {
            data.put("uid", account("sina_uid", String.valueOf(1000000000L + (random.nextLong() >>> 1) % 9000000000L)));
        }
        data.put("access_token", hex(16));
        // The answer arrives later on the main thread, as it would from the platform's screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    /**
     * The real SDK finishes an authorisation here from the platform's screen result; the
     * stand-in's authorisations answer without a screen, so there is nothing to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The held account id under key, made with value on first use. */
    private String account(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = value;
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
