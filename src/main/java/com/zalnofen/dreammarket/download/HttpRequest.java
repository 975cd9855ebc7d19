/*
 * Holds a request's URL, method, optional body and headers for HttpTask to read when it connects.
 * The body-only constructor makes a POST, the URL-only one a GET. The header map is created on
 * first put, so getHeaders returns null until then.
 */
package com.zalnofen.dreammarket.download;

import java.util.HashMap;

public class HttpRequest {
	
	private String url = null;
	private String method = null;
	private byte[] body = null;
	private HashMap<String, String> headers = null;

	public HttpRequest(String url) {
		this(url, "GET");
	}
	
	public HttpRequest(String url, String method) {
		this(url, method, null);
	}
	
	public HttpRequest(String url, byte[] body) {
		this(url, "POST", body);
	}
	
	public HttpRequest(String url, String method, byte[] body) {
		this.url = url;
		this.method = method;
		this.body = body;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getMethod() {
		return method;
	}
	
	public byte[] getBody() {
		return body;
	}

	public String getHeader(String name) {
		return headers.get(name);
	}
	
	public void putHeader(String name, String val) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(name, val);
	}
	
	public HashMap<String, String> getHeaders() {
		return headers;
	}
	
	public void putHeaders(HashMap<String, String> headers) {
		// A null or empty map adds nothing; a name already present takes the new value.
		if (headers != null && headers.size() > 0) {
			if (this.headers == null) {
				this.headers = new HashMap<String, String>();
			}
			this.headers.putAll(headers);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
