/*
 * Serializable record of one catalog's id, title and picture URL, exposed read-only through
 * getters; nothing in the class assigns them.
 */
package com.zalnofen.dreammarket.bean;

import java.io.Serializable;

/** A catalog of apps or of games. */
public class AppCatalog implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String picUrl;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPicUrl() { return picUrl; }
}
