package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

import java.util.HashMap;

/**
 * Holds the response reasons as a string-keyed map of arbitrary values.
 */
public class JsonResponseInfo extends BaseModel {
    private HashMap<String, Object> reasons;

    public HashMap<String, Object> getReasons() {
        return reasons;
    }

    public void setReasons(HashMap<String, Object> reasons) {
        this.reasons = reasons;
    }
}
