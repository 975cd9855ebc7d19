package com.zalnofen.dreammarket.bean;

/** What a social sign-in gave: the platform's user id, the platform code, nick and avatar. */
public class Social {
    private String uid;
    private int platform;
    private String nick;
    private String avatar;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
