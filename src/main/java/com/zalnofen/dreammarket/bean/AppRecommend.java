package com.zalnofen.dreammarket.bean;

/**
 * A banner of the featured, app and game tabs. It opens a link, or the content its type names:
 * 10 or 50 an app, 100 a special.
 */
public class AppRecommend {
    private boolean link;
    private String url;
    private int contentType;
    private int contentId;
    private String picUrl;

    public boolean isLink() { return link; }
    public String getUrl() { return url; }
    public int getContentType() { return contentType; }
    public int getContentId() { return contentId; }
    public String getPicUrl() { return picUrl; }
}
