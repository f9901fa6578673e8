/*
 * Room entity for the XmlDoc table: each instance is one row, and the getters and setters are how
 * Room reads and fills its private fields.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One document: a file's name and path, its size and last-modified time, whether it is a
 * favourite and when it was last opened (0 when never).
 */
@Entity
public class XmlDoc {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next one, so new instances
     * are inserted without setting it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    /**
     * Stored under path_name, and fav and lastModified below under isFav and lsmdf, so queries
     * must use the column names, not the field names.
     */
    @ColumnInfo(name = "path_name")
    private String path;
    @ColumnInfo(name = "isFav")
    private boolean fav;
    @ColumnInfo(name = "lsmdf")
    private long lastModified;
    private long recent;
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getRecent() {
        return recent;
    }

    public void setRecent(long recent) {
        this.recent = recent;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
