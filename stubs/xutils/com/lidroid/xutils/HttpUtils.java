// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: the request
// goes through HttpURLConnection on a new thread and the outcome is posted to the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends HTTP requests. */
public class HttpUtils {

	/**
	 * Calls {@code callBack.onStart()} at once, then sends the request on a new thread; a 2xx body
	 * (UTF-8 text) or the failure reaches the callback on the main looper, unless the returned
	 * handle was cancelled first.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		callBack.onStart();
		HttpHandler<T> handler = new HttpHandler<T>();
		new Thread(() -> run(method, url, params, callBack, handler)).start();
		return handler;
	}

	@SuppressWarnings("unchecked")
	private static <T> void run(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, HttpHandler<T> handler) {
		Handler main = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(android.os.Message msg) {
				if (!handler.isCancelled()) {
					super.dispatchMessage(msg);
				}
			}
		};
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", params.getContentType());
			try (OutputStream out = conn.getOutputStream()) {
				params.writeTo(out);
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				String msg = "HTTP " + code + " " + conn.getResponseMessage();
				main.post(() -> callBack.onFailure(new HttpException(msg, null), msg));
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			T result = (T) body.toString("UTF-8");
			main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
		} catch (IOException e) {
			main.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
		}
	}
}
