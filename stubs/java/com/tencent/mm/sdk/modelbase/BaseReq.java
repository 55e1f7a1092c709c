/*
 * Stand-in for BaseReq of the old WeChat SDK (com.tencent.mm.sdk), which no registry serves here.
 * Own code: a request the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** Writes the request into the extras of an intent. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_TYPE, getType());
        bundle.putString(BaseResp.KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(BaseResp.KEY_TRANSACTION);
    }
}
