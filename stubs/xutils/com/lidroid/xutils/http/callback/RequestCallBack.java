// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback), which no registry serves.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the outcome of a request. */
public abstract class RequestCallBack<T> {

	/** Called on the sending thread before the request goes out. */
	public void onStart() {
	}

	/** Called on the main looper with a 2xx answer. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called on the main looper after a non-2xx answer or an I/O error. */
	public abstract void onFailure(HttpException error, String msg);
}
