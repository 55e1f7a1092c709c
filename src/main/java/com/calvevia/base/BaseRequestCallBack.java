/*
 * Base callback with two no-op onReady hooks, one for the raw JSON response and one for a typed
 * list with page info.
 */
package com.calvevia.base;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;

import java.util.List;

public abstract class BaseRequestCallBack<T> {
    /**
     * 返回api原数据
     */
    public void onReady(JSONObject originalResponse) {

    }

    /**
     * 返回api数据（带list属性的数据）
     */
    public void onReady(List<T> dataList, JsonResponsePageInfo sourceResponseInfo) {

    }
}
