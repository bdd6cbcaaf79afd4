// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http), which no registry serves.
package com.lidroid.xutils.http;

/** Handle of a request sent with {@code HttpUtils.send}; it offers no operations. */
public class HttpHandler<T> {
}
