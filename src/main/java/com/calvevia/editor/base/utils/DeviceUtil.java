/*
 * Supplies a per-install device identifier, random UUID strings and lowercase hex MD5 digests of
 * strings. deviceUniqueId reads the identifier from Setting and, on first use, creates a UUID and
 * saves it so later calls return the same value. Both MD5 paths turn the 16 digest bytes into 32
 * hex characters and return null when the digest cannot be computed.
 */
package com.calvevia.editor.base.utils;

import com.calvevia.editor.base.Setting;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtil {

	public static String deviceUniqueId() {
		String device_id = Setting.getInstance().loadString("Device_id");
		// An empty stored value counts as absent, so a fresh UUID replaces it and is persisted.
		if (StringUtil.isEmpty(device_id)) {
			device_id = uuid();
			Setting.getInstance().saveString("Device_id", device_id);
		}
		return device_id;
	}

	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}

	public static String getMD5(String input) {
		String resultString = null;
		final char[] hexadecimalDigits = new char[]{'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {

			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input.getBytes());

			byte resultDigest[] = messageDigest.digest();

			// MD5 yields 16 bytes and each becomes two hex characters, giving 32.
			char str[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte character = resultDigest[i];
				// The byte is sign-extended before the shift, so the mask keeps only the high
				// nibble; byte 0xAB gives 'a' here and 'b' on the next line.
				str[k++] = hexadecimalDigits[character >>> 4 & 0xf];
				str[k++] = hexadecimalDigits[character & 0xf];
			}

			resultString = new String(str);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	//小写
	private static final char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	private static String hexdigest(byte[] bytes) {
		String digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			byte[] resultDigest = messageDigest.digest();
			char[] chars = new char[32];
			int i = 0;
			for (int j = 0; j < 16; j++) {
				int k = resultDigest[j];
				chars[i++] = hexDigits[(0xF & k >>> 4)];
				chars[i++] = hexDigits[(k & 0xF)];
			}
			digest = new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}

	/**
	 * Unlike getMD5, any exception, including one from a null input, is caught here and the result
	 * is null.
	 */
	public static String md5(String str) {
		String digest = null;
		try {
			digest = hexdigest(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}

	public static String uuid() {
		return UUID.randomUUID().toString();
	}

}
