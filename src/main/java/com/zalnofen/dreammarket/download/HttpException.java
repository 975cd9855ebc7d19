/*
 * Checked exception carrying only a detail message for HTTP failures.
 */
package com.zalnofen.dreammarket.download;

public class HttpException extends Exception {

	static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

}
