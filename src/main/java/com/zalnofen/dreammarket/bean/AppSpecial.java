/*
 * Serializable record of one special's id, title and picture URL, read-only through getters;
 * nothing in the class assigns the fields.
 */
package com.zalnofen.dreammarket.bean;

import java.io.Serializable;

/** A special: a titled group of apps. */
public class AppSpecial implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String picUrl;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPicUrl() { return picUrl; }
}
