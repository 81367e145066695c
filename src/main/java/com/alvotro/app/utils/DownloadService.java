/*
 * Bound download service: a client binds, gets the instance through DownloadBinder, then calls
 * downApk with a URL and a callback. onPrepare runs at once on the caller's thread. A new thread
 * per call then streams the reply into a file named after the URL's last path segment. Progress,
 * completion and failure are posted back to the callback through a Handler on the main looper.
 */
package com.alvotro.app.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads a file on its own thread and reports progress (0 to 100) and the
 * result on the main thread.
 */
public class DownloadService extends Service {

    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int progress);

        void onComplete(File file);

        void onFail(String msg);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void downApk(final String url, final DownloadCallback callback) {
        callback.onPrepare();
        new Thread(() -> {
            // Saves to the app's external downloads folder, or to its cache folder when that
            // folder is null; a file of the same name is overwritten.
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir == null ? getCacheDir() : dir, fileName(url));
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 is turned into an exception, so it reaches onFail with
                // the code in its message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length; progress then stays 0, and only that one
                // report is posted.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Integer percent: after 8192 of 20000 bytes, 819200 / 20000 gives 40.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the percent changes keeps repeated values off the main
                        // thread.
                        if (progress != last) {
                            last = progress;
                            mainHandler.post(() -> callback.onProgress(progress));
                        }
                    }
                }
                // Posted after try-with-resources has closed both streams, so the file is fully
                // written when onComplete runs.
                mainHandler.post(() -> callback.onComplete(file));
            } catch (Exception e) {
                // Any exception ends here, including the non-200 one, and its message follows the
                // prefix; onComplete is not posted in that case.
                mainHandler.post(() -> callback.onFail("下载失败：" + e.getMessage()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /** The file name is the last part of the URL's path. */
    private static String fileName(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        // A URL with no path segment falls back to download.apk.
        return path == null ? "download.apk" : path;
    }
}
