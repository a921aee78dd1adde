/*
 * Plain data holder for one listed app: icon, name, package name, two size strings and a running
 * flag, each public with a getter and setter. Sizes are stored as strings, so this class does no
 * arithmetic or formatting on them.
 */
package com.vr9.cv62.tvl.bean;

import android.graphics.drawable.Drawable;

public class MyAppInfo {

    public Drawable icon;
    public String name;
    public String size;
    public String sizeData;
    public String packName;

    public Drawable getIcon() {
        return icon;
    }

    public String getPackName() {
        return packName;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Declared after the accessors but an ordinary field; like the others it holds Java's default,
     * false here, until setRunning is called.
     */
    public boolean running;


    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getSizeData() {
        return sizeData;
    }

    public void setSizeData(String sizeData) {
        this.sizeData = sizeData;
    }
}
