package com.bf.sgs.common;

import android.os.Handler;
import android.os.Looper;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the platform's HTTP interface: baseUrl + "req=" + request name, then each
 * parameter as "&key=value" (values go in as given; callers URL-encode what needs it). With post
 * data the request is a POST of those bytes, else a GET. Runs on a background thread; the reply
 * text goes to the callback's dealHttpBack on the main thread. A failed request calls nothing.
 * A reply counts as successful when its "code" is 1 (checkState).
 */
public class NewStartHttp {
	// Host of the start-up, statistics and version requests; DealLogicFrame switches it to the
	// shop host for a quick buy and back for the quick-buy list.
	public static String baseUrl = "http://mobile.gameserver.example:8000/?";

	// Key and IV of doAesByCfbPadding (AES-128, CFB, PKCS5 padding).
	public static final String AES_KEY = "YOUR_AES_KEY_16B";
	/**
	 * PKCS5 padding rounds the output up to whole 16-byte blocks: 5 bytes of text give 16, and 16
	 * give 32.
	 */
	public static final String AES_MODE = "AES/CFB/PKCS5Padding";

	static NewStartHttp mInstance;
	Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * This class is not static, so a callback needs an enclosing NewStartHttp instance, such as
	 * getInstance().
	 */
	public abstract class HttpCallBack {
		public abstract void dealHttpBack(String backMessage);
	}

	public static synchronized NewStartHttp getInstance() {
		if (mInstance == null)
			mInstance = new NewStartHttp();
		return mInstance;
	}

	/** Appends one {key: value} pair. */
	public void putValueToJson(JSONArray ja, String key, String value) {
		// Using one object per pair keeps the pairs in order, which the sign depends on.
		try {
			JSONObject jo = new JSONObject();
			jo.put(key, value);
			ja.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All pairs in one object plus "sign": the lowercase MD5 hex of the values in order followed by
	 * signKey.
	 */
	public JSONObject dealHttpParameterToJson(JSONArray ja, String signKey) throws JSONException {
		// Only values enter the sign, in array order. Pairs {a:"1"},{b:"x"} give md5("1x" +
		// signKey).
		JSONObject result = new JSONObject();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject pair = ja.getJSONObject(i);
			JSONArray names = pair.names();
			if (names == null)
				continue;
			for (int j = 0; j < names.length(); j++) {
				String key = names.getString(j);
				String value = pair.getString(key);
				result.put(key, value);
				sb.append(value);
			}
		}
		sb.append(signKey);
		result.put("sign", md5(sb.toString()));
		return result;
	}

	/** The request's own state: true when "code" is 1; else a non-null tip is shown with "msg". */
	public boolean checkState(JSONObject json, String tip) {
		// A missing code counts as 0, which means failure.
		if (json != null && json.optInt("code", 0) == 1)
			return true;
		zym.pt("NewStartHttp state failed: " + json);
		if (tip != null && MainActivity.mSwitchView != null) {
			String msg = json == null ? "" : json.optString("msg", "");
			MainActivity.mSwitchView.mDealLogicFrame.ShowTip(tip + msg, 0);
		}
		return false;
	}

	public void setCallBack(HttpCallBack callBack, String req, JSONArray params) {
		setCallBack(callBack, req, params, null);
	}

	public void setCallBack(final HttpCallBack callBack, String req, JSONArray params, final byte[] post) {
		StringBuilder sb = new StringBuilder(baseUrl);
		sb.append("req=").append(req);
		if (params != null) {
			for (int i = 0; i < params.length(); i++) {
				JSONObject pair = params.optJSONObject(i);
				if (pair == null || pair.names() == null)
					continue;
				JSONArray names = pair.names();
				for (int j = 0; j < names.length(); j++) {
					String key = names.optString(j);
					sb.append('&').append(key).append('=').append(pair.optString(key));
				}
			}
		}
		final String url = sb.toString();
		zym.pt("NewStartHttp " + url);
		new Thread(new Runnable() {
			public void run() {
				final String back;
				try {
					back = HttpFrame.request(url, post);
				} catch (IOException e) {
					zym.pt("NewStartHttp " + url + " failed: " + e);
					return;
				}
				// Without a callback the request is still made and its reply is dropped.
				if (callBack == null)
					return;
				mMainHandler.post(new Runnable() {
					public void run() {
						callBack.dealHttpBack(back);
					}
				});
			}
		}, "NewStartHttp").start();
	}

	/** AES (AES_KEY, IV = AES_KEY) in CFB mode with PKCS5 padding over the UTF-8 text. */
	public static byte[] doAesByCfbPadding(String text) throws Exception {
		byte[] key = AES_KEY.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance(AES_MODE);
		// AES_KEY serves as both key and IV, so for AES-128 it must be exactly 16 UTF-8 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
