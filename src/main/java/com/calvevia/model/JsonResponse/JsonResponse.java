/*
 * Outermost wrapper of a reply. It holds only the body, and getResponseBody() returns null until
 * setResponseBody is called.
 */
package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

/**
 * 接口返回的最外层：{"responseBody":{"responseInfo":{...},"data":...}}
 */
public class JsonResponse extends BaseModel {
    private JsonResponseBody responseBody;

    public JsonResponseBody getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(JsonResponseBody responseBody) {
        this.responseBody = responseBody;
    }
}
