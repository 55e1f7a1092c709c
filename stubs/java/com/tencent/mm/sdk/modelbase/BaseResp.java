/*
 * Stand-in for BaseResp of the old WeChat SDK (com.tencent.mm.sdk), which no registry serves here.
 * Own code: the answer WeChat hands back to the app's WXEntryActivity, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Error codes of an answer. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** Intent extras that carry requests and answers between the app and the stand-in. */
    public static final String KEY_TYPE = "wx_standin_type";
    public static final String KEY_TRANSACTION = "wx_standin_transaction";
    public static final String KEY_ERR_CODE = "wx_standin_err_code";
    public static final String KEY_ERR_STR = "wx_standin_err_str";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
