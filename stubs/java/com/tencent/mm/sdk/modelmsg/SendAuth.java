/*
 * Stand-in for SendAuth of the old WeChat SDK (com.tencent.mm.sdk), which no registry serves here.
 * Own code: the sign-in request (scope, state) and its answer, which carries the code the app's
 * server signs the user in with.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static final int COMMAND_TYPE = 1;

    private static final String KEY_CODE = "wx_standin_auth_code";

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return COMMAND_TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }
    }
}
