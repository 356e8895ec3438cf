package com.luck.picture.lib.entity;

/**
 * Stand-in for the PictureSelector library's LocalMedia: one picked file, by its readable path.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
