/*
 * Plain holder for login credentials and two request-header values. It does no checks and derives
 * nothing, so salt and sign are only what a caller sets. user_id is a boxed Long that is null
 * until set, so unboxing it without a check can throw.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

/**
 * 登录凭证：接口返回的 token/user_id/tz，以及请求头用的 salt/sign（TokenGenerate）
 */
public class LoginModel extends BaseModel {
    private String token;
    private Long user_id;
    private String tz;
    private String salt;
    private String sign;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
