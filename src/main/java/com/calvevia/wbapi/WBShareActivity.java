package com.calvevia.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * This WBShareActivity use for handle the share callback intent from Sina client.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
