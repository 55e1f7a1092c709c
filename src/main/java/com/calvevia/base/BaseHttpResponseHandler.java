/*
 * Handles the app's HTTP responses: a successful body is parsed into a JsonResponse, checked by
 * its business code in validate, then passed to one of three overridable done hooks or to fail.
 * The shape of "data" picks the hook: an object holding "list" goes to the list-and-page-info
 * hook, an array goes to the JSONArray hook, and any other non-empty object goes to the JSONObject
 * hook. HTTP-level failures go through onFailure, which handles 401, 404 and 500 itself and sends
 * every other status to fail. Both paths hide the shared loading dialog from ApplicationComponents
 * for ctx.
 */
package com.calvevia.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.model.JsonResponse.JsonResponse;
import com.calvevia.model.JsonResponse.JsonResponseBodyData;
import com.calvevia.model.JsonResponse.JsonResponseInfo;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.CacheService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app通用的http返回处理
 */
public abstract class BaseHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Used for toasts, the loading dialog lookup, clearing cached data and navigating to the login
     * page.
     */
    private Context ctx = null;

    public BaseHttpResponseHandler(Context ctx) { this.ctx = ctx; }

    /**
     * No-op hook, reached only when data is a non-empty JSON object without a non-null "list"
     * entry.
     */
    public void done(JSONObject responseData){

    }

    /**
     * No-op hook, reached when data is a JSON array.
     */
    public void done(JSONArray responseData) {

    }

    /**
     * No-op hook for list-structured data: gets data.list and page info that is parsed from that
     * same data object.
     */
    public <T> void done(List<T> responseData, JsonResponsePageInfo pageInfo) {

    }

    /**
     * customErrMsg takes precedence; otherwise the error message and the validation message are
     * each toasted if present. A business failure passes only validateResult, and a non-special
     * HTTP failure passes only error.
     */
    public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
        if (customErrMsg == null) {
            if (error != null) Utils.toast(ctx, error.getMessage());
            if (validateResult != null) Utils.toast(ctx, validateResult.getMsg());
        } else {
            Utils.toast(ctx, customErrMsg);
        }
    }

    /**
     * Fired when a request returns successfully,
     * override to handle in your own code
     *
     * @param statusCode   the status code of the response
     * @param headers      return headers, if any
     * @param responseBody the body of the HTTP response from the server
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.i("HTTP-SUCCESS",
                this.getRequestURI().toString() + " | STATUS CODE | " + String.valueOf(statusCode));

        // The body bytes are decoded with the platform default charset before being parsed.
        JsonResponse response = JsonResponse.parseObject(new String(responseBody), JsonResponse.class);
        //包含list属性的数据，列表都直接存放在“data.list”中
        boolean hasList = false;
        boolean isArray = false;
        // data may be a JSONObject, a JSONArray, or anything else, such as null or a single value,
        // which the last branch below treats as having no data.
        Object data = response.getResponseBody().getData();

        //判断是否是库
        if (data instanceof JSONObject) {
            // A non-null "list" entry marks the list structure; a key present with a null value
            // does not count.
            if (((JSONObject) data).get("list") != null) {
                hasList = true;
            } else {
                hasList = false;
            }
        } else if (data instanceof JSONArray) {
            isArray = true;
        }
        // The dialog is hidden before any branch runs, so it closes on business failures too.
        ApplicationComponents.getInstance().getDialog(ctx).hide();

        // The business code is checked before the data shape, so a failing code goes to fail even
        // when data holds a list.
        ValidateResult validateResult = validate(response);
        if (!validateResult.getResult()) {
            //执行失败：业务逻辑异常
            fail(statusCode, headers, responseBody, null, validateResult, null);

        } else if (hasList) {
            //返回的数据是 库结构
            JsonResponseBodyData responseBodyData = JsonResponseBodyData.parseObject(data, JsonResponseBodyData.class);
            JsonResponsePageInfo responseInfo = JsonResponsePageInfo.parseObject(responseBodyData, JsonResponsePageInfo.class);
            List list = responseBodyData.getList();
            done(
                    list,
                    responseInfo
            );
        } else if (isArray) {
            done((JSONArray) data);
        } else {
            //判断data对象是否有值？（null或单个值也算无值）
            if (!(data instanceof JSONObject) || ((JSONObject) data).size() == 0) {
                fail(statusCode, headers, responseBody, null, null, "api数据出错！稍后请重试！");
            } else {
                done((JSONObject) data);
            }
        }
    }

    /**
     * 这个时候已经是http请求的异常判断了
     *
     * @param statusCode   the status code of the response
     * @param headers      return headers, if any.
     *                     Note, that this parameter is nullable in case of severe
     *                     network error
     * @param responseBody the response body, if any.
     *                     Note, that this parameter is nullable in case of severe
     *                     network error
     * @param error        the underlying cause of the failure
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // 401, 404 and 500 get their own handling. Any other status, a network failure (0)
        // included, goes on to fail(), so the caller's failure handling runs.
        switch (statusCode) {
            // Clears cached data, opens the login page and calls onFinish itself; fail is not
            // called, so a subclass's fail override does not run for 401.
            case 401:
                CacheService.clearData(ctx);
                NavService.from(ctx).toUri(Config.URL_APP_LOGIN);
                onFinish();
                break;
            // Only a toast is shown here; fail is not called.
            case 404:
                Utils.toast(ctx, "非法请求");
                break;
            case 500:
                Utils.toast(ctx, "内部异常");
                break;
            default:
                Log.e("HTTP-URL_FAILURE",
                        this.getRequestURI().toString() + " | status " + statusCode + " | " + error.getMessage());

                fail(statusCode, headers, responseBody, error, null, null);
                break;
        }
        // Runs after every case, 401 included.
        ApplicationComponents.getInstance().getDialog(ctx).hide();
    }


    /************************************* 错误码 *************************************/
    private static Map<String, String> ERROR_CODE = null;

    /**
     * Builds the static table on the first call and returns the same map on later calls. Keys are
     * the string codes "1000" to "1022".
     */
    public static Map<String, String> CODES() {
        if (ERROR_CODE == null) {
            ERROR_CODE = new HashMap<>();
            ERROR_CODE.put("1000", "内部错误");

            ERROR_CODE.put("1001", "电话号码为空");
            ERROR_CODE.put("1002", "电话号码格式错误");
            ERROR_CODE.put("1003", "电话号码不存在");
            ERROR_CODE.put("1004", "电话号码已注册");

            ERROR_CODE.put("1005", "密码为空");
            ERROR_CODE.put("1006", "密码错误");
            ERROR_CODE.put("1007", "密码太短");
            ERROR_CODE.put("1008", "密码太长");

            ERROR_CODE.put("1009", "重置密码错误");

            ERROR_CODE.put("1010", "修改密码时输入的旧密码与原始密码不符");
            ERROR_CODE.put("1011", "确认密码为空");
            ERROR_CODE.put("1012", "确认密码与初始输入密码不一致");
            ERROR_CODE.put("1013", "新旧密码相同");

            ERROR_CODE.put("1014", "手机验证码错误");
            ERROR_CODE.put("1015", "手机验证码发送失败错误");

            ERROR_CODE.put("1016", "用户名已存在错误");
            ERROR_CODE.put("1017", "没有任何记录错误");

            ERROR_CODE.put("1018", "用户没有登录错误");

            ERROR_CODE.put("1019", "Token没有创建");
            ERROR_CODE.put("1020", "客户端时间错误");
            ERROR_CODE.put("1021", "Token验证失败");

            ERROR_CODE.put("1022", "验证码错误");
        }
        return ERROR_CODE;
    }

    /**
     * Reads the reasons map from responseBody.responseInfo; any exception while getting it yields
     * a failed result with a format message. Code "0000" means success. Otherwise the server's msg
     * is used when non-empty, then the CODES table, then a fixed fallback. For example, code
     * "1006" with msg "" gives "密码错误", and code "9999" with msg null gives "未知错误-0000".
     */
    private ValidateResult validate(JsonResponse resp) {
        ValidateResult validateResult = new ValidateResult();
        Map<String, String> reasons = null;
        try {
            reasons = ((JsonResponseInfo)(resp.getResponseBody().getResponseInfo())).getReasons();
        }catch (Exception e){
            validateResult.setResult(false);
            validateResult.setMsg("服务器返回数据格式有误");
            return validateResult;
        }

        String code = reasons.get("code");
        String msg = reasons.get("msg");
        String type = reasons.get("type");

        // The code is compared as a string, so a numeric 0 would not match.
        if (code.equals("0000")) {
            validateResult.setResult(true);
            validateResult.setMsg("");
        } else {
            validateResult.setResult(false);
            //尝试从错误码表取
            if (msg == null || msg.equals("")) {
                String str = CODES().containsKey(code) ? CODES().get(code) : "";
                if (str.equals("")) {
                    validateResult.setMsg("未知错误-0000");
                } else {
                    validateResult.setMsg(str);
                }
            } else {
                validateResult.setMsg(msg);
            }
        }

        return validateResult;
    }

    /**
     * A non-static inner class, so each instance belongs to a handler instance. result stays false
     * until it is set.
     */
    public class ValidateResult {
        private boolean result;

        private String msg;

        public boolean getResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }


    }


}
