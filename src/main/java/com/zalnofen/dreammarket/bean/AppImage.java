/*
 * Serializable record holding one screenshot's picture URL, which nothing in the class assigns.
 */
package com.zalnofen.dreammarket.bean;

import java.io.Serializable;

/** A screenshot of an app. */
public class AppImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;

    public String getPicUrl() { return picUrl; }
}
