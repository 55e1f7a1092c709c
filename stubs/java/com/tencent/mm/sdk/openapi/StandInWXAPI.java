/*
 * Stand-in for WeChat itself, behind the old WeChat SDK's IWXAPI (com.tencent.mm.sdk). It holds
 * one WeChat account for this device (an open id made on first use and kept in the app's
 * preferences "wechat_standin"). A SendAuth.Req is approved at once: the answer, a SendAuth.Resp
 * with ERR_OK and the account's code, goes to the app's <package>.wxapi.WXEntryActivity in the
 * intent's extras, as WeChat would deliver it. The code stays the same for the account, so the
 * app's server finds the same user on each sign-in.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {

    private static final String PREFS = "wechat_standin";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode_" + accountOpenId();

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // The stand-in only ever delivers the answer to a sign-in.
        if (extras == null || handler == null || !extras.containsKey(BaseResp.KEY_ERR_CODE)) {
            return false;
        }
        handler.onResp(new SendAuth.Resp(extras));
        return true;
    }

    /** The device's WeChat account, made on first use. */
    private String accountOpenId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = "o" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openId).commit();
        }
        return openId;
    }
}
