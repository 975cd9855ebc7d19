/*
 * ORMLite maps each DatabaseField member to a column of one table keyed by id, while Gson fills
 * any member by name from the server's snake_case JSON. Members without DatabaseField, such as
 * versionCode, desc, the star counts and images, come back at their defaults when a row is read.
 * Progress lives in state, curLength, size and finished, which are among the few members with
 * setters; the descriptive fields have only getters, so only parsing or a database read sets them.
 */
package com.zalnofen.dreammarket.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * An app as the server sends it, and an entry of the download queue. Only the download fields are
 * stored in the database, so the queue can be rebuilt; the rest comes from the server or lives
 * only while the process runs.
 * State: -1 not queued, 0 waiting, 1 connecting, 2 downloading, 3 paused, 4 finished, 5 failed.
 */
@DatabaseTable
public class App implements Serializable {
    /**
     * Changing this value makes App objects serialized with the earlier value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The server id is also the table's primary key, so two stored rows can never share an id.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private String name;
    @DatabaseField
    private String versionName;
    @DatabaseField
    private String picUrl;
    @DatabaseField
    private String fileUrl;
    @DatabaseField
    private String resourceUrl;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String fileDirectory;
    @DatabaseField
    private long size;
    @DatabaseField
    private int curLength;
    /**
     * Starts at -1, so an app freshly parsed from JSON without a state counts as not queued until
     * a state is set.
     */
    @DatabaseField
    private int state = -1;
    @DatabaseField
    private boolean finished;
    @DatabaseField
    private Date downloadSuccessTime;
    @DatabaseField
    private long fileSize;

    private int versionCode;
    private String desc;
    private float star;
    private int star1, star2, star3, star4, star5;
    private int comments;
    private int downloads;
    private String company;
    private Date created;
    private Date apkUpdateTime;
    private String updateContent;
    private List<AppImage> images;

    // Runtime only.
    private HashMap<String, String> connProperties = new HashMap<String, String>();
    private int speed;
    private long preLength;
    private boolean installed;

    /**
     * ORMLite and Gson build instances through this no-argument constructor before setting fields,
     * so it has to stay.
     */
    public App() {
    }

    public int getId() { return id; }
    public String getPackageName() { return packageName; }
    public String getName() { return name; }
    public String getVersionName() { return versionName; }
    public int getVersionCode() { return versionCode; }
    public String getPicUrl() { return picUrl; }
    public String getFileUrl() { return fileUrl; }
    public long getFileSize() { return fileSize; }
    public String getDesc() { return desc; }
    public float getStar() { return star; }
    public int getStar1() { return star1; }
    public int getStar2() { return star2; }
    public int getStar3() { return star3; }
    public int getStar4() { return star4; }
    public int getStar5() { return star5; }
    public int getComments() { return comments; }
    public int getDownloads() { return downloads; }
    public String getCompany() { return company; }
    public Date getCreated() { return created; }
    public Date getApkUpdateTime() { return apkUpdateTime; }
    public String getUpdateContent() { return updateContent; }
    public List<AppImage> getImages() { return images; }
    /**
     * Returns the live map, not a copy, so entries a caller puts in change this app's map.
     */
    public HashMap<String, String> getConnProperties() { return connProperties; }

    public String getResourceUrl() { return resourceUrl; }
    public void setResourceUrl(String resourceUrl) { this.resourceUrl = resourceUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileDirectory() { return fileDirectory; }
    public void setFileDirectory(String fileDirectory) { this.fileDirectory = fileDirectory; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getCurLength() { return curLength; }
    public void setCurLength(int curLength) { this.curLength = curLength; }
    public long getPreLength() { return preLength; }
    public void setPreLength(long preLength) { this.preLength = preLength; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public boolean isInstalled() { return installed; }
    public void setInstalled(boolean installed) { this.installed = installed; }
    public Date getDownloadSuccessTime() { return downloadSuccessTime; }
    public void setDownloadSuccessTime(Date downloadSuccessTime) { this.downloadSuccessTime = downloadSuccessTime; }

    /** Connecting or downloading. */
    public boolean isDownloading() {
        // Only states 1 and 2 count; waiting (0) and paused (3) give false, so a queued but idle
        // app is not downloading.
        return state == 1 || state == 2;
    }
}
