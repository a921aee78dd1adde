/*
 * Single callback telling the caller to move on to the next page.
 */
package app.gradle.util;

/**
 * 跳过进入下一页
 */
public interface SkipListener {
    void skipNextPager();
}
