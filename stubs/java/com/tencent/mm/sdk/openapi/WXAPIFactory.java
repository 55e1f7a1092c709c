/*
 * Stand-in for WXAPIFactory of the old WeChat SDK (com.tencent.mm.sdk), which no registry serves
 * here: makes the stand-in IWXAPI (see StandInWXAPI).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }
}
