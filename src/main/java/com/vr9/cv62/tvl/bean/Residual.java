/*
 * Pairs a package name with a file path, both public strings with plain getters and setters and no
 * checks.
 */
package com.vr9.cv62.tvl.bean;

public class Residual {
    public String packName;
    public String path;

    public String getPackName() {
        return packName;
    }

    public String getPath() {
        return path;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
