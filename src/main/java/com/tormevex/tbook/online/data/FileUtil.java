package com.tormevex.tbook.online.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes a whole file as UTF-8 text.
 */
public class FileUtil {

    /**
     * Creates the parent folders first; a write error is only logged.
     */
    public static void writeFileString(String content, String path) {
        File file = new File(path);
        // mkdirs returns false when the folders already exist; the write goes ahead either way.
        file.getParentFile().mkdirs();
        try {
            // Replaces any existing file completely with the UTF-8 bytes of content.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable.
     */
    public static String getStrByFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
