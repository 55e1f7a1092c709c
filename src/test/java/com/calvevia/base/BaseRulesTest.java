/*
 * Tests the base layer without the test server. It covers how BaseHttpResponseHandler sends an
 * answer to its done and fail overloads, its HTTP failure handling, the bodies BaseRequestParams
 * builds, CacheService's session and guide flags, TokenGenerate's header model, and Utils'
 * width-based text cutting. Responses are built as raw envelope bytes and fed straight into
 * onSuccess or onFailure of a Recorder. Its list of calls shows which overload ran and with what.
 */
package com.calvevia.base;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.LoginModel;
import com.calvevia.service.CacheService;
import com.calvevia.service.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: the response handler's dispatch and errors, the request bodies,
 * the cached session and guide flags, the width-based text cutting and the identity headers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /**
     * Set in setUp before each test. Recorder's constructor passes it to the handler.
     */
    private Application app;

    /** Records which done/fail overload ran and with what. */
    private class Recorder extends BaseHttpResponseHandler {
        /**
         * One entry per overload call, in order. The tests read entry 0.
         */
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(app);
            // A fixed request URI is set in the constructor, before any callback runs.
            setRequestURI(URI.create("http://localhost/api/x"));
        }

        @Override public void done(JSONObject d) { calls.add("object " + d.toJSONString()); }
        @Override public void done(JSONArray d) { calls.add("array " + d.size()); }
        /**
         * The entry is page, the list size, then page/total_pages. Two rows of page 1 of 3 give
         * "page 2 1/3".
         */
        @Override public <T> void done(List<T> list, JsonResponsePageInfo p) {
            calls.add("page " + list.size() + " " + p.getPage() + "/" + p.getTotal_pages());
        }
        @Override public void fail(int s, Header[] h, byte[] b, Throwable e, ValidateResult v, String msg) {
            // A ValidateResult message is recorded in place of msg whenever a ValidateResult is
            // given.
            calls.add("fail " + (v != null ? v.getMsg() : msg));
        }
    }

    /**
     * Builds an envelope of responseBody, holding responseInfo.reasons with code, msg and an empty
     * type, plus data. msg and data are spliced in unescaped, so data may be any JSON text such as
     * null or true, and msg must hold no quotes.
     */
    private static byte[] envelope(String code, String msg, String data) {
        return ("{\"responseBody\":{\"responseInfo\":{\"reasons\":{\"code\":\"" + code + "\",\"msg\":\""
                + msg + "\",\"type\":\"\"}},\"data\":" + data + "}}").getBytes();
    }

    /**
     * Feeds one 200 answer to a new Recorder and returns the first call it recorded. If no call
     * was recorded, get(0) throws IndexOutOfBoundsException.
     */
    private String answer(String code, String msg, String data) {
        Recorder r = new Recorder();
        r.onSuccess(200, new Header[0], envelope(code, msg, data));
        return r.calls.get(0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void responsesAreDispatchedByTheShapeOfTheirData() {
        // With code 0000, an object holding list, page and total_pages goes to the page overload,
        // an array to the array one, and another non-empty object to the object one. An empty
        // object, null or true all fail with the same data error.
        assertEquals("page 2 1/3", answer("0000", "", "{\"list\":[{\"id\":1},{\"id\":2}],\"page\":1,\"total_pages\":3}"));
        assertEquals("array 1", answer("0000", "", "[{\"id\":1}]"));
        assertEquals("object {\"ok\":true}", answer("0000", "", "{\"ok\":true}"));
        assertEquals("fail api数据出错！稍后请重试！", answer("0000", "", "{}"));
        assertEquals("fail api数据出错！稍后请重试！", answer("0000", "", "null"));
        assertEquals("fail api数据出错！稍后请重试！", answer("0000", "", "true"));
    }

    @Test
    public void failedCodesTakeTheServerMessageThenTheCodeTable() {
        // With an empty msg the text comes from the code table, so 1006 gives 密码错误. An unknown
        // code gives 未知错误- followed by 0000, and a non-empty msg replaces the table entry.
        assertEquals("fail 密码错误", answer("1006", "", "{}"));
        assertEquals("fail 未知错误-0000", answer("9999", "", "{}"));
        assertEquals("fail 手机号已停用", answer("1006", "手机号已停用", "{}"));
        // a business failure wins over a paged data shape
        assertEquals("fail 用户没有登录错误", answer("1018", "", "{\"list\":[],\"page\":1,\"total_pages\":1}"));
        Recorder r = new Recorder();
        // An envelope without responseInfo fails with the format error, even though its data is a
        // plain object.
        r.onSuccess(200, new Header[0], "{\"responseBody\":{\"data\":{\"a\":1}}}".getBytes());
        assertEquals("fail 服务器返回数据格式有误", r.calls.get(0));
    }

    @Test
    public void httpFailuresLogOutOn401AndToastOthers() {
        // A 401 must clear the stored token to the empty string and start the login URL from the
        // application context.
        CacheService.set(app, "token", "abc");
        new Recorder().onFailure(401, new Header[0], null, new Exception("401"));
        assertEquals("", CacheService.get(app, "token"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Config.URL_APP_LOGIN, login.getDataString());

        new Recorder().onFailure(404, new Header[0], null, new Exception("404"));
        // The main looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("非法请求", ShadowToast.getTextOfLatestToast());

        Recorder r = new Recorder();
        // A status of 200 with a null body reaches fail with no ValidateResult and a null msg, so
        // it is recorded as "fail null".
        r.onFailure(200, new Header[0], null, new Exception("bad json"));
        assertEquals("fail null", r.calls.get(0));
    }

    /**
     * Writes the entity out and decodes it as UTF-8, so Chinese values come back intact.
     */
    private static String body(cz.msebera.android.httpclient.HttpEntity e) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.writeTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void requestBodiesWrapDataAndPutExtrasBesideIt() throws Exception {
        BaseRequestParams p = new BaseRequestParams(app);
        p.put("phone", "13800000000");
        // put values go inside a data object, which also gets p=android, and that object is the
        // body's only top-level key.
        JSONObject plain = JSON.parseObject(body(p.entityStringify()));
        assertEquals("13800000000", plain.getJSONObject("data").getString("phone"));
        assertEquals("android", plain.getJSONObject("data").getString("p"));
        assertEquals(1, plain.size());

        // append adds its key beside data at the top level, not inside it.
        p.append("doc_id", 7);
        JSONObject withExt = JSON.parseObject(body(p.entityStringify()));
        assertEquals(7, withExt.getIntValue("doc_id"));
        assertFalse(withExt.getJSONObject("data").containsKey("doc_id"));

        p.put("name", "小蜜");
        // entityStringifyNoData puts the put values at the top level with no data wrapper.
        JSONObject flat = JSON.parseObject(body(p.entityStringifyNoData()));
        assertEquals("13800000000", flat.getString("phone"));
        assertEquals("小蜜", flat.getString("name"));
        assertFalse(flat.containsKey("data"));

        // makeLink joins its query with & when the URL already has one, and with ? otherwise.
        assertTrue(p.makeLink("http://h/a?x=1").startsWith("http://h/a?x=1&"));
        assertTrue(p.makeLink("http://h/a").startsWith("http://h/a?"));
    }

    @Test
    public void sessionAndGuideFlagsAreKept() {
        // Each guide flag is kept on its own: setting HOME and TRY leaves MITAN unset.
        CacheService.setFirstGuide(app, CacheService.HOME_FLAG);
        CacheService.setFirstGuide(app, CacheService.TRY_FLAG);
        assertTrue(CacheService.isFirstGuide(app, CacheService.HOME_FLAG));
        assertTrue(CacheService.isFirstGuide(app, CacheService.TRY_FLAG));
        assertFalse(CacheService.isFirstGuide(app, CacheService.MITAN_FLAG));

        JSONObject login = JSON.parseObject("{\"token\":\"t1\",\"user_id\":5,\"tz\":\"8\"}");
        // storeToken keeps token, and keeps user_id under the key id. The sign must be md5 of the
        // token, the model's salt and the tz, in that order, as md5("t1" + salt + "8").
        CacheService.storeToken(app, login);
        assertEquals("t1", CacheService.get(app, "token"));
        assertEquals(5L, (long) CacheService.getLong(app, "id"));
        LoginModel signedIn = TokenGenerate.genLoginModel(app);
        assertEquals(TokenGenerate.md5("t1" + signedIn.getSalt() + "8"), signedIn.getSign());

        // clearData resets token to the empty string and id to 0.
        CacheService.clearData(app);
        assertEquals("", CacheService.get(app, "token"));
        assertEquals(0L, (long) CacheService.getLong(app, "id"));
    }

    @Test
    public void signedOutHeadersAreNeverNull() {
        // With no stored session every header field is still non-null, and two calls give
        // different salts.
        LoginModel m = TokenGenerate.genLoginModel(app);
        assertNotNull(m.getUser_id());
        assertNotNull(m.getTz());
        assertNotNull(m.getSalt());
        assertNotNull(m.getSign());
        assertNotEquals(m.getSalt(), TokenGenerate.genLoginModel(app).getSalt());
    }

    @Test
    public void textIsCutByWidth() {
        // With a limit of 4, a shorter text is unchanged and six Chinese characters are cut after
        // four, while eight Latin letters fit before the cut.
        assertEquals("短标题", Utils.stringfix("短标题", 4, null, "..."));
        assertEquals("中文中文...", Utils.stringfix("中文中文中文", 4, null, "..."));
        assertEquals("abcdefgh...", Utils.stringfix("abcdefghijk", 4, null, "..."));
        // With width 6 and weights {2, 1}, 一二三四五六七八九 becomes 一二三四 and 五六 on two lines, and the
        // rest is dropped. Empty input stays empty.
        assertEquals("一二三四\n五六", Utils.stringLineFix("一二三四五六七八九", 6, new float[]{2, 1}, null, null));
        assertEquals("", Utils.stringLineFix("", 6, new float[]{2, 1}, null, null));
    }
}
