package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

import java.util.HashMap;

/**
 * Holds the response reasons (code, msg, type) as a string-keyed map; callers read the values as
 * strings (BaseHttpResponseHandler.validate) or as objects (UploadListener).
 */
public class JsonResponseInfo extends BaseModel {
    private HashMap<String, Object> reasons;

    @SuppressWarnings("unchecked")
    public <V> HashMap<String, V> getReasons() {
        return (HashMap<String, V>) reasons;
    }

    public void setReasons(HashMap<String, Object> reasons) {
        this.reasons = reasons;
    }
}
