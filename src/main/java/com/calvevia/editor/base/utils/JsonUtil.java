/*
 * Keeps one shared Gson, created without HTML escaping, behind an eagerly built singleton.
 * fromJsonSafe parses into a class or a generic Type and returns null on empty input or on any
 * exception, printing the exception's trace. toJson serialises with the same Gson, and raw
 * resources can be read as UTF-8 text for parsing.
 */
package com.calvevia.editor.base.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON util
 */
public class JsonUtil {
	private static JsonUtil instance = new JsonUtil();
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private JsonUtil() {
		gson = new GsonBuilder().disableHtmlEscaping().create();
	}

	/**
	 * With HTML escaping disabled, characters such as < and & are written literally rather than as
	 * unicode escapes.
	 */
	public static Gson buildInGson() {
		return getInstance().gson;
	}

	@Deprecated
	private Object fromJson(String jsonString, Class classType) {
		Object entity = null;
		// A String target is never parsed and yields null.
		if (!TextUtils.isEmpty(jsonString) && !classType.equals(String.class)) {
			entity = gson.fromJson(jsonString, classType);
		}
		return entity;
	}

	@Deprecated
	private Object fromJson(String jsonString, Type type) {
		Object entity = null;
		if (!TextUtils.isEmpty(jsonString)) {
			entity = gson.fromJson(jsonString, type);
		}
		return entity;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T fromJsonSafe(String jsonString, Class<T> classType) {
		T entity = null;
		try {
			entity = (T) fromJson(jsonString, classType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T fromJsonSafe(String jsonString, Type type) {
		T entity = null;
		try {
			entity = (T) fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public static JsonUtil getInstance() {
		return instance;
	}

	public String jsonStringFromRawFile(Context context, int rawId) {
		return FileUtil.readString(context.getResources().openRawResource(rawId), FileUtil.UTF_8);
	}

	public String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
