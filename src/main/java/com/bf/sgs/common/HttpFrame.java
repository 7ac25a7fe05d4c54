package com.bf.sgs.common;

import android.os.Handler;
import android.os.Message;

import com.bf.sgs.zym;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET on a background thread. The reply goes to the given handler (on that handler's
 * thread) as a Message: what = HTTP_OK and obj = the reply text, or what = HTTP_FAIL and obj = null.
 */
public class HttpFrame {
	public static final int HTTP_OK = 0;
	public static final int HTTP_FAIL = 1;
	public static final int TIMEOUT = 15000;

	String mUrl;
	Handler mHandler;

	public HttpFrame(String url, Handler handler) {
		mUrl = url;
		mHandler = handler;
	}

	public void startService() {
		new Thread(new Runnable() {
			public void run() {
				// On failure the reply is sent with a null obj. With no handler the reply is
				// dropped.
				Message msg = Message.obtain();
				try {
					msg.obj = request(mUrl, null);
					msg.what = HTTP_OK;
				} catch (IOException e) {
					zym.pt("HttpFrame " + mUrl + " failed: " + e);
					msg.obj = null;
					msg.what = HTTP_FAIL;
				}
				if (mHandler != null)
					mHandler.sendMessage(msg);
			}
		}, "HttpFrame").start();
	}

	/**
	 * Blocking request: GET when post is null, else POST of those bytes. Returns the reply body
	 * (UTF-8); a status other than 200 throws. Characters outside ASCII in the url go out as UTF-8
	 * %XX escapes, as the platform's HTTP stack sends them.
	 */
	static String request(String url, byte[] post) throws IOException {
		StringBuilder ascii = new StringBuilder();
		for (byte b : url.getBytes("UTF-8"))
			ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			// The limit is 15 s to connect and 15 s for each read, not for the whole request.
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			if (post != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				// The body is sent with a fixed length instead of being buffered or chunked.
				conn.setFixedLengthStreamingMode(post.length);
				OutputStream out = conn.getOutputStream();
				out.write(post);
				out.close();
			}
			int code = conn.getResponseCode();
			// Any other status, including other 2xx codes, counts as a failure.
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			// The connection is released on every path, including after a throw.
			conn.disconnect();
		}
	}
}
