/* Replacement for PictureSelector 2.x (com.luck.picture.lib), not served: the system image picker and viewer behind the calls the app makes. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
