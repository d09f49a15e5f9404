/*
 * Classifies a path as an image or a video by comparing its lowercased extension against fixed
 * lists.
 */
package com.garvotec.edumobil.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    public static boolean isImageFile(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path));
    }

    private static String getExtension(String path) {
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole path
        // is used; for example, "a/B.JPG" gives "jpg" and "README" gives "readme". Locale.ROOT
        // keeps "GIF" lowering to "gif" under locales such as Turkish.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
