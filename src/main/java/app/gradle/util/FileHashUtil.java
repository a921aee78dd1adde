/*
 * Computes a content digest of a file, so files with identical bytes can be matched.
 */
package app.gradle.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件内容摘要
 */
public class FileHashUtil {

    /**
     * MD5 of the whole file content as lower-case hex, so equal bytes give equal strings. A file
     * that cannot be opened or read throws IOException.
     */
    public static String getHash(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rewraps the checked exception to
            // keep a single throws clause.
            throw new IOException(e);
        }
        // try-with-resources closes the stream even when a read fails; reading in 8 KB chunks
        // keeps memory use flat for large files.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff turns the signed byte into 0–255, so -1 prints as ff; %02x pads
            // 0x0a to 0a, giving 32 characters in all.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
