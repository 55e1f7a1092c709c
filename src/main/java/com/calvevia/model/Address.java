/*
 * Four strings with a getter and setter each; nothing is checked or trimmed, so any field may be
 * null or empty.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 收货地址：省/市/区名称和区ID
 */
public class Address extends BaseModel {
    private String province;
    private String city;
    private String area;
    /**
     * A String rather than a number, so an id is kept exactly as given, leading zeros included.
     */
    private String area_id;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
