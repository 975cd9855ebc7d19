/*
 * Base for HTTP work run as a Runnable: run opens a connection, writes any request body and passes
 * a 2xx response stream to the subclass's onResponse. Other outcomes (no network, bad URL, failed
 * connect, non-2xx status or a transfer error) become one ErrorCodes value on the callback. After
 * a connection failure and after the transfer alike, run ends with disconnect and then onComplete.
 * openConnection follows redirects itself by rewriting the request URL, and
 * DownloadQueue.fetchFileSize calls it directly without run.
 */
package com.zalnofen.dreammarket.download;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class HttpTask implements Runnable {
	
	/** 已准备，但未开始执行状态 */
	protected static final int STATE_PENDING = 0;
	/** 正在执行状态 */
	protected static final int STATE_ACTIVE = 0x01;
	/** 执行完成状态 */
	protected static final int STATE_DONE = 0x02;
	
	private static final String LOG_TAG = "HttpConnection";
	
	private String requestName = "";
	/** Redirects are followed by hand, so a loop ends here as an IOException. */
	private static final int MAX_REDIRECTS = 20;
	/**
	 * Counts redirects across the recursive openConnection calls of this task; nothing resets it,
	 * so reusing the task keeps the count.
	 */
	private int redirects = 0;
	
	protected HttpRequest request = null;
	protected HttpTaskCallback callback = null;
	protected HttpURLConnection connection = null;
	protected InputStream inputStream = null;
	
	public String getRequestName() {
		return requestName;
	}
	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}
	
	@Override
	public void run() {
		// Connection errors are handled here, before onStart, so in those cases the callback sees
		// onError without onStart.
		try {
			openConnection();
			
		} catch (NetworkUnavailableException e) {
			e.printStackTrace();
			try {
				if (callback != null) {
					callback.onError(ErrorCodes.ERROR_NO_NETWORK, null);
				}
			} finally {
				disconnect();
				onComplete();
			}
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			try {
				if (callback != null) {
					callback.onError(ErrorCodes.ERROR_BAD_URL, null);
				}
			} finally {
				disconnect();
				onComplete();
			}
			return;
		} catch (IOException e) {
			try {
				e.printStackTrace();
				if (callback != null) {
					callback.onError(ErrorCodes.ERROR_CONNECT_FAILED, null);
				}
			} finally {
				disconnect();
				onComplete();
			}
			return;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				if (callback != null) {
					callback.onError(ErrorCodes.ERROR_CONNECT_FAILED, null);
				}
			} finally {
				disconnect();
				onComplete();
			}
			return;
		}
		
		if (callback != null) {
			callback.onStart();
		}
		
		try {
			// A null or empty body writes nothing.
			if (request.getBody() != null && request.getBody().length > 0) {
				writeBody(request.getBody());
			}
			int resCode = connection.getResponseCode();
			// Integer division groups status codes by hundred: 200 and 206 give 2, while 304 gives
			// 3 and goes to onError with the code as text.
			if ((resCode / 100) == 2) {
				onResponse(getInputStream());
			} else {
				if (callback != null) {
					callback.onError(ErrorCodes.ERROR_HTTP_STATUS, resCode + "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError(ErrorCodes.ERROR_TRANSFER_FAILED, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError(ErrorCodes.ERROR_TRANSFER_FAILED, null);
			}
		} finally {
			disconnect();
			onComplete();
		}
	}
	
	public HttpURLConnection openConnection() throws MalformedURLException, IOException, NetworkUnavailableException {
		
		// The NetworkState flag is checked before each attempt, including every redirect hop.
		if (!NetworkState.isEnabled()) {
			throw new NetworkUnavailableException();
		}
		// encodeUrl runs on every call, so each redirect target is encoded too.
		URL u = new URL(encodeUrl(request.getUrl()));
		try {
			connection = (HttpURLConnection) u.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		// Automatic redirects are off so the Location handling below can rewrite the request URL
		// and count hops.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(request.getMethod());
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.addRequestProperty("Referer", "http://app.mi.com/");
		// 模拟Google Chrome发起HTTP请求
		connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
		
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			connection.setDoInput(true); // 设置该URL连接允许读取
			connection.setDoOutput(true); // 设置该URL连接允许写入
		}
		// Request headers are applied after the defaults, and setRequestProperty replaces a value,
		// so a header such as User-Agent here overrides the default.
		if (request.getHeaders() != null) {
			for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
				connection.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		connection.setConnectTimeout(60 * 1000); // 60秒无访问，则超时
		connection.setReadTimeout(60 * 1000);
		
		try {
			connection.connect();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		// Any non-empty Location header starts a new request, resolved against the current
		// address. The stored request URL is overwritten, so later use goes to the new address.
		String location = connection.getHeaderField("Location");
		if (location != null && location.length() > 0) {// 301、302
			Log.d(LOG_TAG, String.format("下载地址重定向，原地址：%s, 新地址：%s", request.getUrl(), location));
			connection.disconnect();
			// With MAX_REDIRECTS at 20, the 21st Location header in a chain throws.
			if (++redirects > MAX_REDIRECTS) {
				throw new IOException("Too many redirects: " + location);
			}
			request.setUrl(new URL(u, location).toString());
			// The recursive call returns the final connection, which replaces the field and is
			// returned by this call.
			connection = openConnection();
		}
		return connection;
	}
	
	/**
	 * Rebuilds the URL from protocol, host, port and the encoded path; the query and fragment are
	 * not kept. For example, "/a b/c.apk" becomes "/a%20b/c.apk", and an escape already in the
	 * path, such as "%20", is kept as it is. On a parse error the input is returned unchanged.
	 */
	private String encodeUrl(String url) {
		try {
			URL u = new URL(url);
			String host = u.getHost(); 
			String path = u.getPath();
			String qs = URLEncoder.encode(path, "utf-8");// 必须是utf-8(可支持中文)
			int port = u.getPort();
			// getPort gives -1 when the URL names no port, so the default port stays implicit.
			if (port > -1) {
				host = host + ":" + port;
			}
			// URLEncoder turns '/' into %2F, '%' into %25 and spaces into '+'; these replacements
			// restore slashes and existing escapes and write spaces as %20.
			qs = qs.replace("%2F", "/");// 避免对路径分隔符进行编码
			qs = qs.replace("%25", "%").replace("+", "%20");
			url = u.getProtocol() + "://" + host + qs;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Same setup without URL encoding, Referer, User-Agent or a redirect count; a Location header
	 * hands off to openConnection, which encodes and counts from then on.
	 */
	public HttpURLConnection openSimpleConnection() throws MalformedURLException, IOException, NetworkUnavailableException {
		
		if (!NetworkState.isEnabled()) {
			throw new NetworkUnavailableException();
		}
		URL u = new URL(request.getUrl());
		try {
			connection = (HttpURLConnection) u.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(request.getMethod());
		connection.setRequestProperty("Accept-Encoding", "identity");
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			connection.setDoInput(true); // 设置该URL连接允许读取
			connection.setDoOutput(true); // 设置该URL连接允许写入
		}
		if (request.getHeaders() != null) {
			for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
				connection.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		connection.setConnectTimeout(60 * 1000); // 60秒无访问，则超时
		connection.setReadTimeout(60 * 1000);
		
		try {
			connection.connect();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		String location = connection.getHeaderField("Location");
		if (location != null && location.length() > 0) {// 301、302
			connection.disconnect();
			request.setUrl(new URL(u, location).toString());
			connection = openConnection();
		}
		return connection;
	}
	
	/**
	 * The stream is closed after one write, so the body must be sent whole in a single call.
	 */
	protected void writeBody(byte[] bytes) throws IOException {
		OutputStream out = connection.getOutputStream();
		out.write(bytes);
		out.flush();
		out.close();
	}
	
	public InputStream getInputStream() throws IOException {
		inputStream = connection.getInputStream();
		return inputStream;
	}
	
	/**
	 * Both fields are nulled after closing, so later calls do nothing; the connection is
	 * disconnected even if closing the stream throws.
	 */
	public void disconnect() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}
	
	public abstract void onStart();
	/**
	 * Receives only a 2xx body stream; an IOException thrown here is reported as
	 * ERROR_TRANSFER_FAILED before disconnect and onComplete.
	 */
	public abstract void onResponse(InputStream input) throws IOException ;
	public abstract void onComplete();
}
