/*
 * A plain mutable bean whose setters do no checks; a header row is marked only by title and keeps
 * the default empty path unless one is set.
 */
package com.vr9.cv62.tvl.bean;

/**
 * One row of the grouped photo/file lists: a group title (path "", title true) or a file (its
 * absolute path). type is the group, 1-4 by age.
 */
public class photoItem {
    /**
     * Never null, as callers compare it with equals.
     */
    public String path = "";
    public int type;
    public boolean title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
