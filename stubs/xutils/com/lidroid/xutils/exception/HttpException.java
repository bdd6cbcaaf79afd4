// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), which no registry serves.
package com.lidroid.xutils.exception;

/** A failed request. */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Creates one; the cause may be null. */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
