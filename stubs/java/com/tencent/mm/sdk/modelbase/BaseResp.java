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

    /** Intent extra that carries an answer's error code from the stand-in to the app. */
    public static final String KEY_ERR_CODE = "wx_standin_err_code";

    public int errCode;

    /** Writes the answer into the extras of an intent. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }
}
