package com.velnorio.rzlife.util;

import android.webkit.MimeTypeMap;

public class FileUtil {

    /**
     * The extension after the last '.' of the file name, without the dot; "" when there is none.
     */
    public static String getFileExtension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return "";
        }
        return path.substring(dot + 1);
    }

    /**
     * The MIME type for the file's extension; application/octet-stream when it is unknown.
     */
    public static String getContentType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
