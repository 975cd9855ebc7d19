package com.zalnofen.dreammarket.bean;

import java.util.Date;

/** A comment with a rating; content type 0 with an app's id as content id is a comment on that app. */
public class Comment {
    private Integer id;
    private String content;
    private int contentType;
    private int contentId;
    private int userId;
    private String nick;
    private int rate;
    private Date created;

    public void setId(Integer id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public void setContentId(int contentId) { this.contentId = contentId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
    public Date getCreated() { return created; }
}
