/*
 * Abstract base holding a resource URL and file name; subclasses supply preparation, URL setting,
 * file name and directory.
 */
package com.zalnofen.dreammarket.download;

public abstract class DownloadSource {
	protected String resourceUrl = null;
	protected String fileName = null;
	
	public String getResourceUrl() {
		return resourceUrl;
	}

	public abstract void prepare();
	
	public abstract void setResourceUrl(String url);

	public abstract String getFileName();
	
	public abstract String getFileDirectory();
	
}
