// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http), which no registry serves.
package com.lidroid.xutils.http;

/** Handle of a request sent with {@code HttpUtils.send}. */
public class HttpHandler<T> {
	private volatile boolean cancelled;

	/** After this, the request's outcome no longer reaches its callback. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
