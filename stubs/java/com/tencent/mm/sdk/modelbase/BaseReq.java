/*
 * Stand-in for BaseReq of the old WeChat SDK (com.tencent.mm.sdk), which no registry serves here.
 * Own code: a request the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
