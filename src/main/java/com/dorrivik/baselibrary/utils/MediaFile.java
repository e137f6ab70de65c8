/*
 * Decides from the name alone whether a path or URL points to a video, by comparing its last
 * extension with a fixed set.
 */
package com.dorrivik.baselibrary.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaFile {
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "ts", "avi", "mov", "flv", "wmv", "mpg", "mpeg"));

    /** true when the path or URL ends in a video file extension (case ignored, query ignored) */
    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            // Drops everything from the first '?', so "clip.MP4?t=1" is read as "clip.MP4".
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "v.d/clip" has no extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        return VIDEO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
