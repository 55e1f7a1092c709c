/*
 * Holds a string-keyed map of reason values; unlike JsonResponseInfo, its getter returns the map
 * with Object values and needs no cast.
 */
package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

import java.util.HashMap;

public class JsonResponseInfoReason extends BaseModel {
    private HashMap<String, Object> reasons;

    public HashMap<String, Object> getReasons() {
        return reasons;
    }

    public void setReasons(HashMap<String, Object> reasons) {
        this.reasons = reasons;
    }
}
