// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client), which no registry serves.
package com.lidroid.xutils.http.client;

/** Holds the request methods. */
public class HttpRequest {

	/** The HTTP method of a request. */
	public enum HttpMethod {
		POST
	}
}
