/*
 * Stand-in for WBShareCallBackActivity of the social sign-in SDK (com.umeng.socialize), which no
 * registry serves here. The real one takes the Weibo client's answer to a share; there is no Weibo
 * client here and the app shares nothing, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
