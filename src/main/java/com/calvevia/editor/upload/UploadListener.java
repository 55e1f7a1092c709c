/*
 * Adapts a Retrofit callback for uploads to two abstract outcomes, uploadSuccess and uploadFail.
 * Both the success and failure paths read the server's reasons block, where any code other than
 * 0000 is a business error whose msg is passed to uploadFail.
 */
package com.calvevia.editor.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.model.JsonResponse.JsonResponse;
import com.calvevia.model.JsonResponse.JsonResponseBody;
import com.calvevia.model.JsonResponse.JsonResponseInfo;

import java.io.IOException;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class UploadListener implements Callback<JsonResponse> {

	/**
	 * Returns the msg of the response info when its code isn't 0000, else null; for example, code
	 * 1001 with msg X gives X. Any parsing or cast failure, including a missing code, also yields
	 * null, which success() treats as success.
	 */
	public static String check(String response){
		try{
			JsonResponseBody jsonResponseBody = JsonUtil.getInstance().fromJsonSafe(response, JsonResponseBody.class);
			JsonResponseInfo responseInfo = (JsonResponseInfo) jsonResponseBody.getResponseInfo();
			HashMap<String, Object> reasons = responseInfo.getReasons();
			String resultCode = (String) reasons.get("code");
			String message = (String) reasons.get("msg");
			if (!resultCode.equals("0000")) {
				return message;
			}
		}catch (Throwable throwable){
			return null;
		}

		return null;

	}

	public abstract void uploadSuccess(String responseStr, Object marker);
	public abstract void uploadFail(final Exception exception, final Object message);
	@Override
	public void failure(RetrofitError error) {
		error.printStackTrace();
		if (error != null && error.getMessage()!=null) {
			// A read timeout is reported with a fixed message and no exception.
			if (error.getMessage().contains("Read timed out")) {
				uploadFail(null, "远程拒绝服务，稍后重试");
			} else {
				//先看response合理不，如果合理的话取出来数据
				if (error.getResponse() != null && error.getResponse().getBody() != null && error.getResponse().getBody().length() > 0) {
					try {
						// The whole error body is read as UTF-8 text before JSON parsing.
						String bodyStr = FileUtil.readString(error.getResponse().getBody().in(), FileUtil.UTF_8);
						if (!TextUtils.isEmpty(bodyStr)) {
							JsonResponse jsonResponse = JsonUtil.getInstance().fromJsonSafe(bodyStr, JsonResponse.class);
							if (jsonResponse != null && jsonResponse.getResponseBody() != null && jsonResponse.getResponseBody().getResponseInfo() != null) {
								JsonResponseInfo jsonResponseInfo = (JsonResponseInfo) jsonResponse.getResponseBody().getResponseInfo();
								HashMap<String, Object> msg = jsonResponseInfo.getReasons();
								if (msg != null && msg.get("code") != null && msg.get("msg") != null
										&& !msg.get("code").toString().equals("0000")) {
									String m = msg.get("msg").toString();
									// A business error in the body is reported instead of the
									// generic HTTP failure below.
									uploadFail(null, m);
									return;
								}
							}
						}
					} catch (IOException e) {
						// A failure while reading the body is reported with the IOException
						// itself.
						uploadFail(e, null);
						return;
					}
				}
				//http错误情况才echo
				uploadFail(error, null);
			}
		}
	}

	@Override
	public void success(JsonResponse jsonResponse, Response response) {
		if (jsonResponse == null) {
			uploadFail(null, "没有数据返回");
			return;
		}
		try {
			// A response without a body is reported with the same message as a null response.
			if (jsonResponse.getResponseBody() == null) {
				uploadFail(null, "没有数据返回");
				return;
			}
			// The body is serialized back to JSON text, so check() and uploadSuccess() work on the
			// same string.
			String ret = JSON.toJSONString(jsonResponse.getResponseBody());
			String check = check(ret);
			if(!StringUtil.isEmpty(check)){
				uploadFail(null, check);
				return;
			}
			// The marker argument is always null on this path.
			uploadSuccess(ret, null);
		} catch (Exception e) {
			uploadFail(e, null);
		}
	}
}
