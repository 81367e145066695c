/* Replacement for PictureSelector 2.x (com.luck.picture.lib), not served: the system image picker and viewer behind the calls the app makes. */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The system picker does not compress: the original file is the one to use. */
    public String getCompressPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
