/*
 * Holds a response body: an info block and an untyped data payload.
 */
package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

public class JsonResponseBody extends BaseModel {
    private JsonResponseInfo responseInfo;
    private Object data;

    /**
     * Declared to return Object, so callers must cast to JsonResponseInfo to reach its reasons.
     */
    public Object getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(JsonResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
