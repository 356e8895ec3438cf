package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector library's PictureConfig: the picker's request code.
 */
public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
}
