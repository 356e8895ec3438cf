package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector library's PictureMimeType: the media type passed to openGallery.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
