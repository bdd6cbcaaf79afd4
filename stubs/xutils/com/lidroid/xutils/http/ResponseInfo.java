// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), which no registry serves.
package com.lidroid.xutils.http;

/** A successful answer. */
public class ResponseInfo<T> {

	/** The answer body (the text, for {@code RequestCallBack<String>}). */
	public final T result;

	/** Wraps an answer body. */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
