/*
 * Plain data holder for one package archive entry: its file path, package name, icon, display
 * name, version string and a float length. Every field is public and has a matching getter and
 * setter, so callers may use either form. Nothing here validates, converts or links the values.
 */
package com.vr9.cv62.tvl.bean;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    public String path;
    public String PackName;
    public Drawable icon;
    public String Name;
    public String versionName;
    public float length;

    public Drawable getIcon() {
        return icon;
    }

    public float getLength() {
        return length;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the versionName string exactly as stored; nothing here parses it.
     */
    public String getVersionName() {
        return versionName;
    }

    public String getPackName() {
        return PackName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setName(String name) {
        // The parameter is lowercase name, so this bare assignment reaches the capitalized field
        // Name; setPackName relies on the same case difference.
        Name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }
}
