/*
 * Holds static, process-wide data: the last set of paths chosen in a picker screen and a table
 * that maps a file extension to a MIME type. Because the list is a static field, every screen
 * shares it and it lasts only as long as the process.
 */
package app.gradle.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择页返回的文件路径及文件类型表
 */
public class FileSelection {
    /**
     * Paths handed back by PhotoActivity/FileActivity; the caller reads them in onActivityResult
     * and then resets the list.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public static void setPaths(List<String> paths) {
        // Copies the given list, so later changes to the caller's list do not reach selectedPaths;
        // a null list throws NullPointerException.
        selectedPaths = new ArrayList<>(paths);
    }

    /**
     * Rows of {lower-case extension with its dot, MIME type}, for opening a file with ACTION_VIEW.
     */
    public static final String[][] mimeTypes = {
            {".3gp", "video/3gpp"},
            {".aac", "audio/aac"},
            {".amr", "audio/amr"},
            {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".csv", "text/csv"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".log", "text/plain"},
            {".m4a", "audio/mp4"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".webp", "image/webp"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
    };
}
