/*
 * Stand-in for SHARE_MEDIA of the social sign-in SDK (com.umeng.socialize), which no registry
 * serves here: the platforms the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
