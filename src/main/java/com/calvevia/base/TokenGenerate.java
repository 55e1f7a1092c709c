package com.calvevia.base;

import android.content.Context;

import com.calvevia.model.LoginModel;
import com.calvevia.service.CacheService;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Builds the identity headers of a request from the stored login: token, user id and tz from
 * CacheService, a fresh salt, and the sign md5(token + salt + tz). Signed out, the token is empty,
 * the id 0 and tz "0", so no header value is null.
 */
public class TokenGenerate {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static LoginModel genLoginModel(Context ctx) {
        String token = CacheService.get(ctx, "token");
        String tz = CacheService.get(ctx, "tz");
        if (tz == null || tz.length() == 0) tz = "0";
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        String salt = hex(bytes);

        LoginModel model = new LoginModel();
        model.setToken(token);
        model.setUser_id(CacheService.getLong(ctx, "id"));
        model.setTz(tz);
        model.setSalt(salt);
        model.setSign(md5(token + salt + tz));
        return model;
    }

    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
