package com.zalnofen.dreammarket.bean;

/** The signed-in user as the login call returns it. */
public class User {
    private int id;
    private String nick;

    public int getId() { return id; }
    public String getNick() { return nick; }
}
