/* Replacement for PictureSelector 2.x (com.luck.picture.lib), not served: the system image picker and viewer behind the calls the app makes. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector themeStyle(int style) {
        return this;
    }

    /**
     * The mime type is ignored: this stub's picker asks only for images, where the library's
     * gallery can also offer video or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** Shows the picked image at position in the system viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        File file = new File(medias.get(position).getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/*");
        activity.startActivity(intent);
    }

    /**
     * The images in a picker result as local files: file Uris keep their path, content Uris are
     * copied into the cache first.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        File file = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static class PictureSelectionModel {
        private final Activity activity;
        private int maxSelectNum = 9;
        private int selectionMode = PictureConfig.MULTIPLE;

        PictureSelectionModel(Activity activity) {
            this.activity = activity;
        }

        public PictureSelectionModel maxSelectNum(int max) {
            maxSelectNum = max;
            return this;
        }

        public PictureSelectionModel minSelectNum(int min) {
            // The minimum count, span count, preview, zoom, compression and size settings are all
            // dropped here, while the library applies each of them.
            return this;
        }

        public PictureSelectionModel imageSpanCount(int count) {
            return this;
        }

        public PictureSelectionModel selectionMode(int mode) {
            selectionMode = mode;
            return this;
        }

        public PictureSelectionModel previewImage(boolean preview) {
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean zoom) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            return this;
        }

        public PictureSelectionModel glideOverride(int width, int height) {
            return this;
        }

        /** Opens the system image picker; its result comes back to onActivityResult with requestCode. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The count limit only switches multiple selection on or off, so the system picker can
            // return more than maxSelectNum images, where the library stops at the limit.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
